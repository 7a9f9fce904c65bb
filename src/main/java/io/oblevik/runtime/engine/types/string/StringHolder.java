/*
 * Immutable holder of one String value as given, null included, which getValue returns unchanged.
 */
package io.oblevik.runtime.engine.types.string;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

public class StringHolder extends AbstractValueHolder {

    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
