package io.oblevik.runtime.engine.types.datetime;

import io.oblevik.runtime.engine.types.date.DateHolder;

import java.util.Date;

/**
 * A date with its time of day.
 */
public class DatetimeHolder extends DateHolder {

    public DatetimeHolder(Date value) {
        super(value);
    }
}
