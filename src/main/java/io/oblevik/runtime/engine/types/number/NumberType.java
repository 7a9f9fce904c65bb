/*
 * Holds decimals as BigDecimal, read from text or built from other Numbers.
 */
package io.oblevik.runtime.engine.types.number;

import io.oblevik.runtime.engine.core.type.AbstractType;

import java.math.BigDecimal;

public class NumberType extends AbstractType<NumberHolder, BigDecimal> {

    @Override
    protected NumberHolder holder(BigDecimal value) {
        return new NumberHolder(value);
    }

    @Override
    protected BigDecimal parse(String text) {
        // Accepts exponent forms such as "1E3"; other non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(text);
    }

    @Override
    protected BigDecimal fromObject(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            // Goes through toString so a Double 0.1 stays 0.1; a NaN or infinite Double has no
            // decimal form and throws.
            return new BigDecimal(value.toString());
        }
        throw unsupported(value);
    }

    @Override
    public NumberHolder[] newArray(int size) {
        return new NumberHolder[size];
    }
}
