/*
 * Tests the validator that checks a function's arguments against its declared types and converts
 * them inside the array passed in. The helper builds a function whose declared arguments are named
 * a0, a1 and so on, in order, each with the given type name.
 */
package io.oblevik.runtime.function.argument;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.model.GroovyFunction;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class FunctionArgumentDataTypeValidatorTest {
    final FunctionArgumentDataTypeValidator v = new FunctionArgumentDataTypeValidator();

    static GroovyFunction fn(String... types) {
        GroovyFunction f = new GroovyFunction("f");
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < types.length; i++) {
            m.put("a" + i, types[i]);
        }
        f.setArgumentToType(m);
        return f;
    }

    @Test
    void dataTypeOfIsExact() {
        assertSame(FunctionArgumentDataType.BIG_DECIMAL, FunctionArgumentDataType.of("BIG_DECIMAL"));
        // Type names are matched exactly, so the lowercase name is rejected.
        assertThrows(InvalidFunctionArgumentDataTypeException.class, () -> FunctionArgumentDataType.of("big_decimal"));
    }

    @Test
    void validatesCountAndConvertsArgumentsInPlace() {
        GroovyFunction f = fn("INTEGER", "STRING", "OBJECT");
        // Three types are declared but only two arguments are given, so the count check fails.
        assertThrows(InvalidFunctionArgumentsNumberException.class, () -> v.execute(f, 1, "s"));
        // A function with no declared argument types accepts the arguments without error.
        v.execute(new GroovyFunction("untyped"), 1, 2);
        Integer i = 3;
        Object o = new StringBuilder();
        Object[] args = {i, "s", o};
        v.execute(f, args);
        // Arguments that already have the declared type stay the same objects, and the OBJECT slot
        // keeps whatever value it holds.
        assertSame(i, args[0]);
        assertSame(o, args[2]);
        Object[] none = new Object[3];
        // Null arguments pass through every declared type without conversion or error.
        v.execute(f, none);
        assertArrayEquals(new Object[3], none);
        args[0] = "7";
        v.execute(f, args);
        // IntegerType holds a Long, so the converted argument is a Long, not an Integer
        assertEquals(7L, args[0]);
        // Strings that cannot be parsed as the declared type raise the data-type exception instead
        // of passing through unchanged.
        assertThrows(InvalidFunctionArgumentDataTypeException.class, () -> v.execute(fn("BIG_DECIMAL"), "abc"));
        assertThrows(InvalidFunctionArgumentDataTypeException.class, () -> v.execute(fn("LOCALDATE"), "31.01.2020"));
        assertThrows(InvalidFunctionArgumentDataTypeException.class, () -> v.execute(fn("LOCALDATETIME"), "5 Nov 2023"));
    }
}
