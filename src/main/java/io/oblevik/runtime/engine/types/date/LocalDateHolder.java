/*
 * Holds a LocalDate; getDate throws for a non-null value, since a LocalDate is not a
 * java.util.Date.
 */
package io.oblevik.runtime.engine.types.date;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

import java.time.LocalDate;

public class LocalDateHolder extends AbstractValueHolder {

    private final LocalDate value;

    public LocalDateHolder(LocalDate value) {
        this.value = value;
    }

    @Override
    public LocalDate getValue() {
        return value;
    }
}
