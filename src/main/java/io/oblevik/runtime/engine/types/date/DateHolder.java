/*
 * Holds a java.util.Date that getDate returns as is; DatetimeHolder extends it for values with a
 * time of day.
 */
package io.oblevik.runtime.engine.types.date;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;

import java.util.Date;

public class DateHolder extends AbstractValueHolder {

    private final Date value;

    public DateHolder(Date value) {
        this.value = value;
    }

    @Override
    public Date getValue() {
        return value;
    }
}
