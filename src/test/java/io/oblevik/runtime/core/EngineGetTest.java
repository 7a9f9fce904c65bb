/*
 * Tests OblevikEngine.get on parameters that a helper writes into a fresh database from compact
 * level and entry specs. The cases cover wildcards, typed equality, matchers, array outputs,
 * distinct and sorted results, the nullable rule, unknown names, and the prepared-parameter cache
 * with a master parameter.
 */
package io.oblevik.runtime.core;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.engine.core.ParameterValueNotFoundException;
import io.oblevik.runtime.engine.core.UnknownParameterException;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EngineGetTest {

    private DataSource ds;
    private OblevikEngine engine;

    @BeforeEach
    void setUp() {
        ds = TestDb.create();
        engine = new OblevikEngine(ds);
    }

    /**
     * Levels are space-separated name:type specs with an optional third part, either a matcher or
     * the word array. Entries are rows of cells separated by |, and row ids are id * 100 plus the
     * position.
     */
    private void param(int id, String name, int inputs, String levels, String... entries) {
        StringBuilder sql = new StringBuilder(String.format("insert into parameter (id, name, input_levels) values (%d, '%s', %d);%n", id, name, inputs));
        String[] ls = levels.split(" ");
        for (int i = 0; i < ls.length; i++) {
            // The appended colon guarantees a third element: "a:string" becomes [a, string, ""],
            // so no matcher, while "out:integer:array" marks an array level.
            String[] l = (ls[i] + ":").split(":", -1);
            boolean array = l[2].equals("array");
            sql.append(String.format("insert into parameter_level (id, parameter_id, order_no, name, type, matcher, array_level)"
                    + " values (%d, %d, %d, '%s', '%s', %s, %s);%n", id * 100 + i, id, i, l[0], l[1],
                    l[2].isEmpty() || array ? "null" : "'" + l[2] + "'", array));
        }
        for (int e = 0; e < entries.length; e++) {
            // The -1 limit keeps trailing empty cells; only three level columns are written, and a
            // missing cell becomes SQL null.
            String[] cells = entries[e].split("\\|", -1);
            sql.append(String.format("insert into parameter_entry (id, parameter_id, level1, level2, level3) values (%d, %d, %s, %s, %s);%n",
                    id * 100 + e, id, cell(cells, 0), cell(cells, 1), cell(cells, 2)));
        }
        TestDb.run(ds, sql.toString());
    }

    private static String cell(String[] cells, int i) {
        return i < cells.length ? "'" + cells[i] + "'" : "null";
    }

    private static String[] strings(ParamValue pv, int col) {
        return pv.stream().map(r -> r.getHolder(col).getString()).toArray(String[]::new);
    }

    @Test
    void answersTwoContexts() {
        param(1, "rate", 2, "product:string age:integer rate:number", "A|30|1.5", "B|30|2.5", "A|40|3.5");
        // Product A and age 30 match only the first entry, so rate reads 1.5; an age given as a
        // Long matches just as an int does.
        ParamValue pv = engine.get("rate", new OblevikContext().set("product", "A").set("age", 30));
        assertEquals(new BigDecimal("1.5"), pv.getHolder("rate").getBigDecimal());
        assertEquals(new BigDecimal("2.5"), engine.get("rate", new OblevikContext().set("product", "B").set("age", 30L)).getHolder().getValue());
    }

    @Test
    void wildcardAndTypedEquality() {
        param(1, "p", 1, "amount:number out:string", "1.0|one", "*|any");
        // The cell 1.0 equals 1 as numbers and * matches any amount, so 1 returns both rows in
        // entry order while 2 returns only the wildcard row.
        assertArrayEquals(new String[]{"one", "any"}, strings(engine.get("p", new OblevikContext().set("amount", 1)), 0));
        assertArrayEquals(new String[]{"any"}, strings(engine.get("p", new OblevikContext().set("amount", 2)), 0));
    }

    @Test
    void levelMatchers() {
        // in reads the cell as a list, so a,b matches b; LIKE treats * as any run of characters,
        // so x* matches xz and *y matches zy.
        param(1, "p", 2, "code:string:in name:string:LIKE out:string", "a,b|x*|1", "c|*y|2");
        assertEquals("1", engine.get("p", new OblevikContext().set("code", "b").set("name", "xz")).getHolder().getString());
        assertEquals("2", engine.get("p", new OblevikContext().set("code", "c").set("name", "zy")).getHolder().getString());
    }

    @Test
    void arrayOutputLevel() {
        param(1, "p", 0, "out:integer:array", "1;2;3");
        // With the separator set to ;, the single cell 1;2;3 becomes three integer values.
        TestDb.run(ds, "update parameter set array_separator = ';'");
        ValueHolder[] array = engine.get("p", new OblevikContext()).row(0).getArray("out");
        assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.stream(array).map(ValueHolder::getValue).toList());
    }

    @Test
    void distinctAndSorted() {
        param(1, "d", 1, "k:string v:string w:string", "a|x|1", "a|x|1", "*|x|1", "a|y|2");
        param(2, "s", 1, "k:string v:string w:integer", "a|b|9", "a|c|10", "a|a|10");
        TestDb.run(ds, "update parameter set distinct_rows = true where id = 1;\nupdate parameter set sort_text = 'w desc, v' where id = 2");
        // The matched outputs are (x,1) three times and (y,2), one of them from a row keyed by *,
        // so distinct leaves x then y.
        assertArrayEquals(new String[]{"x", "y"}, strings(engine.get("d", new OblevikContext().set("k", "a")), 0));
        // w descending compares integers, so 10 comes before 9, and the tie between the two 10
        // rows falls to v ascending, giving a, c, b.
        assertArrayEquals(new String[]{"a", "c", "b"}, strings(engine.get("s", new OblevikContext().set("k", "a")), 0));
    }

    @Test
    void sortPutsUntypedCellsLast() {
        param(1, "s", 1, "weight:number v:integer", "*|5", "10|7");
        TestDb.run(ds, "update parameter set sort_text = 'weight desc'");
        // The * cell is no number, so it sorts after 10 even though the order is descending,
        // giving 7 before 5.
        assertArrayEquals(new String[]{"7", "5"}, strings(engine.get("s", new OblevikContext().set("weight", 10)), 0));
    }

    @Test
    void emptyBooleanIsNoValue() {
        param(1, "b", 1, "flag:boolean v:string", "true|1");
        TestDb.run(ds, "update parameter set nullable = true");
        // An empty text for a boolean level matches nothing here, so the nullable parameter
        // returns an empty result.
        assertTrue(engine.get("b", new OblevikContext().set("flag", "")).isEmpty());
    }

    @Test
    void containsMatchersTakeLists() {
        param(1, "c", 1, "opt:number:containsany v:string", "2, 3|x");
        TestDb.run(ds, "update parameter set nullable = true");
        // containsany reads 2, 3 as a list. A match needs one shared element, given either as
        // comma text or as a List, and 9 shares none.
        assertEquals("x", engine.get("c", new OblevikContext().set("opt", "2,3")).getHolder().getString());
        assertEquals("x", engine.get("c", new OblevikContext().set("opt", List.of(5, 3))).getHolder().getString());
        assertTrue(engine.get("c", new OblevikContext().set("opt", List.of(9))).isEmpty());
    }

    @Test
    void noMatchAndUnknownName() {
        param(1, "nul", 1, "k:string v:string", "a|1");
        TestDb.run(ds, "update parameter set nullable = true where id = 1");
        param(2, "req", 1, "k:string v:string", "a|1");
        ParamValue pv = engine.get("nul", new OblevikContext().set("k", "b"));
        assertTrue(pv.isEmpty());
        // A nullable parameter with no match returns an empty value whose getHolder() is null; the
        // same miss without nullable throws.
        assertNull(pv.getHolder());
        assertThrows(ParameterValueNotFoundException.class, () -> engine.get("req", new OblevikContext().set("k", "b")));
        assertThrows(UnknownParameterException.class, () -> engine.get("none", new OblevikContext()));
    }

    @Test
    void cacheAndInvalidation() {
        param(1, "m", 1, "k:string a:string b:string", "x|1|2");
        param(2, "s", 1, "k:string b:string");
        TestDb.run(ds, "update parameter set master_id = 1 where id = 2");
        OblevikContext ctx = new OblevikContext().set("k", "x");
        // s has no entries of its own and points to master 1, so its b comes from m's entry.
        assertEquals("2", engine.get("s", ctx).getHolder("b").getString());
        assertEquals("1", engine.get("m", ctx).getHolder("a").getString());
        TestDb.run(ds, "update parameter_entry set level2 = '5', level3 = '6' where parameter_id = 1");
        // The changed rows stay unseen until m is invalidated. After that, s also sees 6 without
        // any invalidation of id 2.
        assertEquals("1", engine.get("m", ctx).getHolder().getString());
        engine.getPreparedParamCache().invalidate(1);
        assertEquals("5", engine.get("m", ctx).getHolder().getString());
        assertEquals("6", engine.get("s", ctx).getHolder().getString());
    }
}
