package io.oblevik.runtime.engine.types.datetime;

import io.oblevik.runtime.engine.types.date.DateHolder;
import io.oblevik.runtime.engine.types.date.DateType;

import java.util.Date;

/**
 * Dates with time as yyyy-MM-dd HH:mm:ss; text holding only a date is read at midnight.
 */
public class DatetimeType extends DateType {

    private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected String pattern(String text) {
        return text.length() == DATE_PATTERN.length() ? DATE_PATTERN : DATETIME_PATTERN;
    }

    @Override
    protected DateHolder holder(Date value) {
        return new DatetimeHolder(value);
    }
}
