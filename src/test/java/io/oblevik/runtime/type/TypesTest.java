/*
 * Checks the built-in value types. It covers how BooleanType decodes words and converts numbers,
 * how IntegerType decodes and reuses holders, and how ObjectValueHolder converts a raw value on
 * demand. It also checks that OblevikContext hands out one shared instance per type, including by
 * lowercase code.
 */
package io.oblevik.runtime.type;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.types.number.NumberHolder;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.model.ObjectValueHolder;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;
import org.junit.jupiter.api.Test;

class TypesTest {

    @Test
    void booleanTypeLiteralsAndNumbers() {
        BooleanType t = new BooleanType();
        // Decoding trims and ignores case, and a blank string gives a holder with a null value.
        assertTrue(t.decode(" Yes").getBoolean());
        assertFalse(t.decode("NIE").getBoolean());
        assertNull(t.decode(" ").getBoolean());
        // Negative and fractional numbers convert to true, but 0.0000005 converts to false.
        assertTrue(t.convert(-2).getBoolean());
        assertTrue(t.convert(0.5).getBoolean());
        assertFalse(t.convert(0.0000005).getBoolean());
        assertThrows(OblevikRuntimeException.class, () -> t.decode("maybe"));
        // Setting true literals replaces the defaults, so "yes" is rejected afterwards while "ja"
        // matches regardless of case.
        t.setTrueLiterals("on, Ja");
        assertTrue(t.decode("ja").getBoolean());
        assertThrows(OblevikRuntimeException.class, () -> t.decode("yes"));
    }

    @Test
    void integerTypeDecode() {
        IntegerType t = new IntegerType();
        // Decoded holders are reused: the trimmed " 5 " gives the very same instance as "5".
        assertSame(t.decode("5"), t.decode(" 5 "));
        // The held value is a Long, not an Integer.
        assertEquals(123456L, t.decode("123456").getValue());
        assertNull(t.decode(null).getValue());
        // Null and blank input both give a holder with a null value.
        assertNull(t.decode("  ").getValue());
    }

    @Test
    void objectValueHolderConverts() throws Exception {
        ObjectValueHolder h = new ObjectValueHolder("12");
        assertEquals(12, h.getInteger());
        assertEquals(12, h.intValue());
        assertEquals(new BigDecimal("12"), h.getBigDecimal());
        assertTrue(new ObjectValueHolder("yes").booleanValue());
        assertEquals(false, new ObjectValueHolder(0).getBoolean());
        // A yyyy-MM-dd string becomes a Date equal to the same text parsed in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-31"),
                new ObjectValueHolder("2020-01-31").getDate());
        // An out-of-range month and day fail with IllegalArgumentException rather than rolling
        // over, and trailing text after a date is rejected too.
        assertThrows(IllegalArgumentException.class, () -> new ObjectValueHolder("2022-13-45").getDate());
        assertThrows(IllegalArgumentException.class, () -> OblevikContext.getDateType().decode("2022-06-15xyz"));
        // A wrapped holder is unwrapped, so the string is the number's own text.
        assertEquals("1.5", new ObjectValueHolder(new NumberHolder(new BigDecimal("1.5"))).getString());
    }

    @Test
    void contextServesTheTypesBundle() {
        TypesDto t = OblevikContext.getTypes();
        assertSame(t.getStringType(), OblevikContext.getStringType());
        assertSame(t.getNumberType(), OblevikContext.getNumberType());
        assertSame(t.getIntegerType(), OblevikContext.getIntegerType());
        assertSame(t.getBooleanType(), OblevikContext.getBooleanType());
        assertSame(t.getDateType(), OblevikContext.getDateType());
        assertSame(t.getDatetimeType(), OblevikContext.getDatetimeType());
        Map.of("string", t.getStringType(), "number", t.getNumberType(), "integer", t.getIntegerType(),
                "boolean", t.getBooleanType(), "date", t.getDateType(), "datetime", t.getDatetimeType(),
                "localdate", t.getLocalDateType(), "localdatetime", t.getLocalDateTimeType())
                .forEach((code, type) -> assertSame(type, OblevikContext.getType(code), code));
        // Type codes are matched in lowercase only, so "Number" fails.
        assertThrows(OblevikRuntimeException.class, () -> OblevikContext.getType("Number"));
    }
}
