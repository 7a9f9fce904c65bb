/*
 * Checks model classes directly, without a database. It covers how a parameter indexes its input
 * levels and parses its sort text when postprocess runs, how Groovy and Python functions derive
 * virtual names, argument arrays and digests, and how parameter entries intern their strings and
 * levels copy themselves.
 */
package io.oblevik.runtime.model;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.engine.core.decoder.StandardDecoder;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import org.junit.jupiter.api.Test;

class ModelTest {

    static ParameterLevel level(String name, String type) {
        ParameterLevel l = new ParameterLevel();
        l.setName(name);
        l.setType(type);
        return l;
    }

    @Test
    void postprocessIndexesInputLevelsAndParsesSort() {
        Parameter p = new Parameter();
        p.addLevel(level("a", "string"));
        p.addLevel(level("b", "string"));
        p.addLevel(level("out", "number"));
        // Only the first two levels are inputs, so out is an output level and has no input index.
        p.setInputLevels(2);
        p.setSortText("out desc");
        // Runs after the levels and sort text are set, and builds the input index and the parsed
        // sort that are read below.
        p.postprocess();
        assertEquals(1, p.getInputLevelIndex("b"));
        assertThrows(OblevikRuntimeException.class, () -> p.getInputLevelIndex("out"));
        assertThrows(OblevikRuntimeException.class, () -> p.getInputLevelIndex("x"));
        assertEquals("sort=out desc", p.getSort().toString());
        // sorts by the output level as numbers: 5 < 30, so descending puts the first entry last
        MpParameterEntry e1 = new MpParameterEntry(new String[] {"x", "x", "5"});
        MpParameterEntry e2 = new MpParameterEntry(new String[] {"x", "x", "30"});
        assertTrue(p.getSort().comparator(p).compare(e1, e2) > 0);
        // An unknown direction word leaves the sort null after postprocess.
        p.setSortText("out sideways");
        p.postprocess();
        assertNull(p.getSort());
    }

    @Test
    void groovyAndPythonFunctions() {
        GroovyFunction g = new GroovyFunction(5, 2, "my-fn.x", " a , b", "a + b");
        // The virtual name joins g with the two numbers and the name, with '-' and '.' turned into
        // '_'.
        assertEquals("g_5_2_my_fn_x", g.getVirtualName());
        // The argument text is split on commas and trimmed, and an empty string gives no
        // arguments.
        assertArrayEquals(new String[] {"a", "b"}, g.getArgsArray());
        assertEquals(0, g.withArgs("").getArgsArray().length);
        String d = g.getDigest();
        // The Groovy digest ignores the argument list but changes with the body.
        assertEquals(d, g.withArgs("c").getDigest());
        assertNotEquals(d, g.withBody("a - b").getDigest());
        String py = new PythonFunction(1, 1, "f", "a", "x").getDigest();
        // The Python digest ignores the numbers, the name and the arguments and follows the body,
        // and a Groovy function with the same body digests differently.
        assertEquals(py, new PythonFunction(2, 3, "F", "b", "x").getDigest());
        assertNotEquals(py, new PythonFunction(1, 1, "f", "a", "y").getDigest());
        assertNotEquals(py, new GroovyFunction(1, 1, "f", "a", "x").getDigest());
    }

    @Test
    void entryInternAndLevelCopy() {
        // new String makes a copy distinct from the literal, so assertSame passes only if
        // interning swaps in the pooled literal; a null level and a null levels array are left
        // alone.
        MpParameterEntry e = new MpParameterEntry(new String[] {new String("ab"), null});
        e.intern();
        assertSame("ab", e.getLevels()[0]);
        assertNull(e.getLevels()[1]);
        new MpParameterEntry(null).intern();

        ParameterLevel l = level("n", "number");
        l.setId(7);
        l.setOrderNo(3);
        l.setMatcher("in");
        l.setReverseMatcher(true);
        l.setLevelCreator("cr");
        l.setArray(true);
        l.setExternal(true);
        l.setValueDecoder(new StandardDecoder());
        // The copy is a new object whose fields all read the same in toString, and the value
        // decoder is shared, not copied.
        ParameterLevel c = l.copy();
        assertNotSame(l, c);
        assertEquals(l.toString(), c.toString());
        assertEquals("cr", c.getLevelCreator());
        assertSame(l.getValueDecoder(), c.getValueDecoder());
    }
}
