/*
 * Holds whole numbers as Long: text is read with Long.valueOf and other Numbers are cut to their
 * long value.
 */
package io.oblevik.runtime.engine.types.integer;

import io.oblevik.runtime.engine.core.type.AbstractType;

public class IntegerType extends AbstractType<IntegerHolder, Long> {

    @Override
    protected IntegerHolder holder(Long value) {
        return new IntegerHolder(value);
    }

    @Override
    protected Long parse(String text) {
        // Text such as "1.5", or beyond the long range, throws NumberFormatException.
        return Long.valueOf(text);
    }

    @Override
    protected Long fromObject(Object value) {
        if (value instanceof Number) {
            // Fractions are truncated toward zero: 2.9 gives 2.
            return ((Number) value).longValue();
        }
        throw unsupported(value);
    }

    @Override
    public IntegerHolder[] newArray(int size) {
        return new IntegerHolder[size];
    }
}
