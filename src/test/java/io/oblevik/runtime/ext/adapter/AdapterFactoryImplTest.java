/*
 * Checks that the adapter factory picks a constructor of the adapter class by the runtime type of
 * the argument it gets, and fails with a runtime exception when no constructor fits.
 */
package io.oblevik.runtime.ext.adapter;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.exception.OblevikRuntimeException;
import org.junit.jupiter.api.Test;

class AdapterFactoryImplTest {

    public static class ByArg implements Adapter {
        Object v;
        /**
         * Stores the literal "s" rather than the argument, so the test can tell which constructor
         * ran.
         */
        public ByArg(String s) { v = "s"; }
        public ByArg(Integer i) { v = i; }
    }

    public static class First implements Adapter {
        Object v = "unset";
        public First(Object o) { v = o; }
    }

    public static class NoMatch implements Adapter {
        public NoMatch(Integer i) { }
    }

    @Test
    void create() {
        assertEquals(5, ((ByArg) new AdapterFactoryImpl<>(ByArg.class).create(5)).v);
        assertEquals("s", ((ByArg) new AdapterFactoryImpl<>(ByArg.class).create("x")).v);
        // A null argument still selects First's Object constructor, which overwrites the "unset"
        // default with null.
        assertNull(((First) new AdapterFactoryImpl<>(First.class).create(null)).v);
        assertThrows(OblevikRuntimeException.class, () -> new AdapterFactoryImpl<>(NoMatch.class).create("x"));
    }
}
