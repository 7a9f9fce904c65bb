/*
 * Holds a Boolean; asking it for a number or a date throws, and booleanValue reads null as false.
 */
package io.oblevik.runtime.engine.types.bool;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

public class BooleanHolder extends AbstractValueHolder {

    private final Boolean value;

    public BooleanHolder(Boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }
}
