/*
 * Holds a BigDecimal, which getBigDecimal returns unchanged and the other numeric getters narrow.
 */
package io.oblevik.runtime.engine.types.number;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

import java.math.BigDecimal;

public class NumberHolder extends AbstractValueHolder {

    private final BigDecimal value;

    public NumberHolder(BigDecimal value) {
        this.value = value;
    }

    @Override
    public BigDecimal getValue() {
        return value;
    }
}
