/*
 * Holds a LocalDateTime; getDate and the numeric getters throw for a non-null value, because none
 * of them accepts that class.
 */
package io.oblevik.runtime.engine.types.datetime;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

import java.time.LocalDateTime;

public class LocalDateTimeHolder extends AbstractValueHolder {

    private final LocalDateTime value;

    public LocalDateTimeHolder(LocalDateTime value) {
        this.value = value;
    }

    @Override
    public LocalDateTime getValue() {
        return value;
    }
}
