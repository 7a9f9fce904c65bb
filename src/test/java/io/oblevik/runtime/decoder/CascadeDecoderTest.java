/*
 * Tests CascadeDecoder on an engine whose database also loads /cascade.sql: references resolved
 * inside get, the public cascadeGet, cascadeCall and cascadeGetMultiValues calls, context
 * arguments, and which levels MpDecodingStrategy marks for cascade decoding.
 */
package io.oblevik.runtime.decoder;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.decoder.StandardDecoder;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.model.MpParameterEntry;
import io.oblevik.runtime.model.Parameter;
import io.oblevik.runtime.model.ParameterLevel;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CascadeDecoderTest {

    private OblevikEngine engine;
    private CascadeDecoder decoder;
    private final OblevikContext ctx = new OblevikContext().set("age", 41);

    @BeforeEach
    void setUp() {
        engine = new OblevikEngine(TestDb.create("/cascade.sql"));
        decoder = new CascadeDecoder(engine);
    }

    @Test
    void resolvesReferencesThroughGet() {
        // The columns p and f of main hold references, resolved to 12 and 42 through an ordinary
        // get.
        ParamValue pv = engine.get("main", ctx);
        assertEquals(new BigDecimal("12"), pv.getHolder("p").getValue());
        assertEquals(42L, pv.getHolder("f").getValue());
    }

    @Test
    void publicCalls() {
        assertEquals(new BigDecimal("12"), decoder.cascadeGet("other col", OblevikContext.getNumberType(), ctx).getValue());
        // multi 0 gives one holder per row, a then b.
        ValueHolder[] all = decoder.cascadeGet("multi 0", ctx);
        assertEquals(Arrays.asList("a", "b"), Arrays.stream(all).map(ValueHolder::getString).toList());
        assertEquals(42L, ((ValueHolder) decoder.cascadeCall("fn('x', age) out", OblevikContext.getIntegerType(), ctx)).getValue());
        // Without a trailing index the call's list comes back as is; with 0 its first element is
        // decoded as an integer, 1L.
        assertEquals(List.of(1, 2), decoder.cascadeCall("list()", OblevikContext.getIntegerType(), ctx));
        assertEquals(1L, ((ValueHolder) decoder.cascadeCall("list() 0", OblevikContext.getIntegerType(), ctx)).getValue());
        assertEquals(2, decoder.cascadeGetMultiValues("multi", ctx).length);
        // A parameter with no rows gives null here, not an empty array.
        assertNull(decoder.cascadeGetMultiValues("empty", ctx));
    }

    @Test
    void contextArgumentsNeedOblevikContext() {
        // Literal arguments need no context, so null is accepted.
        assertEquals("x", decoder.cascadeCall("echo('x')", null));
        // The quoted literal keeps its comma and age comes from the context, giving a, b|41; a
        // context argument with a plain ParamContext is refused.
        assertEquals("a, b|41", decoder.cascadeCall("pair('a, b', age)", ctx));
        assertThrows(OblevikRuntimeException.class, () -> decoder.cascadeCall("echo(age)", new io.oblevik.runtime.engine.core.context.ParamContext() { }));
        // The leading space is ignored when 7 is decoded as a number.
        assertEquals(new BigDecimal("7"), decoder.decode(" 7", OblevikContext.getNumberType(), ctx).getValue());
    }

    @Test
    void detectsReferencesOnlyWhereNoDecoderIsSet() {
        Parameter p = new Parameter();
        p.setInputLevels(1);
        ParameterLevel kept = level(false);
        StandardDecoder own = new StandardDecoder();
        kept.setValueDecoder(own);
        p.addLevel(level(false));
        p.addLevel(level(true));
        p.addLevel(level(false));
        p.addLevel(kept);
        // Levels are 0 plain, 1 external, 2 plain and 3 with its own decoder; the cells are $p x,
        // @blob, plain and $p x. Only level 1 gets a CascadeDecoder: level 0 stays without one
        // despite its $p cell, and level 3 keeps its decoder.
        new MpDecodingStrategy(engine).detectCascadingRefs(p, new MpParameterEntry(new String[]{"$p x", "@blob", "plain", "$p x"}));
        assertNull(p.getLevel(0).getValueDecoder());
        assertTrue(p.getLevel(1).getValueDecoder() instanceof CascadeDecoder);
        assertNull(p.getLevel(2).getValueDecoder());
        assertSame(own, p.getLevel(3).getValueDecoder());
    }

    private static ParameterLevel level(boolean external) {
        ParameterLevel level = new ParameterLevel();
        level.setExternal(external);
        return level;
    }
}
