/*
 * Tests DistinctFilter on parameter entries and on result rows, with the default hashing and with
 * a hash strategy that puts every entry in one bucket.
 */
package io.oblevik.runtime.distinct;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.engine.core.output.ParamValueImpl;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.types.string.StringHolder;
import io.oblevik.runtime.model.MpParameterEntry;
import io.oblevik.runtime.model.Parameter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DistinctFilterTest {

    static MpParameterEntry e(String... levels) {
        return new MpParameterEntry(levels);
    }

    static MultiValue row(String s, String arrayItem) {
        return new MultiValue(new StringHolder(s), new ValueHolder[] {new StringHolder(arrayItem)});
    }

    @Test
    void filterParameterKeepsFirstOfEachLevelSetInOrder() {
        // a constant hash puts every entry in one bucket: only equal levels may be dropped
        HashStrategy oneBucket = new HashStrategy() {
            public int hash(ParameterEntry entry) { return 0; }
            public int hash(MultiValue row) { return 0; }
        };
        // Both filters must give the same result, so the outcome does not rest on hashing alone.
        for (DistinctFilter f : List.of(new DistinctFilter(), new DistinctFilter(oneBucket))) {
            MpParameterEntry a = e("a", "1"), b = e("b", "1"), c = e("a", null);
            Parameter p = new Parameter();
            for (MpParameterEntry x : List.of(a, b, e("a", "1"), c, e("b", "1"), e("a", null))) {
                p.addEntry(x);
            }
            f.filter(p);
            // Later copies of a, b and c are dropped, including the one with a null level, and the
            // first of each keeps its place.
            assertEquals(List.of(a, b, c), new ArrayList<>(p.getEntries()));
        }
    }

    @Test
    void filterParamValueDropsDuplicateRows() {
        MultiValue a = row("a", "x"), b = row("a", "y");
        // a and b differ only in their array item, so both stay, while the third row, equal to a,
        // is dropped.
        ParamValue pv = new ParamValueImpl(new MultiValue[] {a, b, row("a", "x")});
        ParamValue out = new DistinctFilter().filter(pv);
        assertEquals(2, out.size());
        assertSame(a, out.row(0));
        assertSame(b, out.row(1));
        // The input keeps its three rows, and a value with no duplicates is returned as the same
        // instance.
        assertEquals(3, pv.size());
        ParamValue unique = new ParamValueImpl(new MultiValue[] {a, b});
        assertSame(unique, new DistinctFilter().filter(unique));
    }
}
