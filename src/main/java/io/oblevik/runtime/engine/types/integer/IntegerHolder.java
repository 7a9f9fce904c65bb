/*
 * Holds a whole number as a Long, so getInteger narrows it and getBigDecimal builds one from its
 * text.
 */
package io.oblevik.runtime.engine.types.integer;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

public class IntegerHolder extends AbstractValueHolder {

    private final Long value;

    public IntegerHolder(Long value) {
        this.value = value;
    }

    @Override
    public Long getValue() {
        return value;
    }
}
