/*
 * Checks that splitting a level value by its separator returns an array whose runtime class is the
 * level type's holder array, with each piece decoded into a holder of that type.
 */
package io.oblevik.runtime.level;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.core.decoder.StandardDecoder;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.types.number.NumberHolder;
import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.level.LevelArraySplitter.DecoderConfiguration;
import io.oblevik.runtime.level.LevelArraySplitter.SplitConfiguration;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

class LevelArraySplitterTest {

    @Test
    void splitsIntoHoldersOfTheLevelType() {
        LevelArraySplitter s = new LevelArraySplitter();
        SplitConfiguration sc = new SplitConfiguration(new NumberType(), new OutputLevelArraySeparator(';'));
        DecoderConfiguration dc = new DecoderConfiguration(new StandardDecoder(), new OblevikContext());
        // "1;2; 3" splits on ';' into three pieces, and the space before 3 does not stop it
        // decoding to the number 3.
        ValueHolder[] a = s.split("1;2; 3", sc, dc);
        assertEquals(NumberHolder[].class, a.getClass());
        assertArrayEquals(new ValueHolder[] {n(1), n(2), n(3)}, a);
        // A blank input gives an empty array, still typed as NumberHolder[] rather than
        // ValueHolder[].
        ValueHolder[] empty = s.split(" ", sc, dc);
        assertEquals(NumberHolder[].class, empty.getClass());
        assertEquals(0, empty.length);
    }

    static NumberHolder n(long v) {
        return new NumberHolder(BigDecimal.valueOf(v));
    }
}
