/*
 * Checks that FunctionType.of resolves a name regardless of case and rejects unknown names and
 * null with IllegalArgumentException.
 */
package io.oblevik.runtime.function;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FunctionTypeTest {

    @Test
    void ofIgnoresCase() {
        assertSame(FunctionType.GROOVY, FunctionType.of("Groovy"));
        assertThrows(IllegalArgumentException.class, () -> FunctionType.of("java"));
        assertThrows(IllegalArgumentException.class, () -> FunctionType.of(null));
    }
}
