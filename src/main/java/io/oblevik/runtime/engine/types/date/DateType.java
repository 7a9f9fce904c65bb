/*
 * Decodes and encodes java.util.Date with a non-lenient SimpleDateFormat from the per-thread pool,
 * the pattern chosen by a hook that DatetimeType overrides.
 */
package io.oblevik.runtime.engine.types.date;

import io.oblevik.runtime.engine.core.type.AbstractType;

import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates as text in the form yyyy-MM-dd.
 */
public class DateType extends AbstractType<DateHolder, Date> {

    protected static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Hook for subclasses to pick the pattern from the text being read; here it is always the
     * date-only one.
     */
    protected String pattern(String text) {
        return DATE_PATTERN;
    }

    @Override
    protected DateHolder holder(Date value) {
        return new DateHolder(value);
    }

    @Override
    public String encode(DateHolder holder) {
        Date date = holder.getDate();
        // Passes empty text, so DatetimeType, whose hook compares the length with 10, formats with
        // its full date-time pattern.
        return date != null ? SimpleDateFormatPool.get(pattern("")).format(date) : null;
    }

    @Override
    protected Date parse(String text) {
        ParsePosition position = new ParsePosition(0);
        Date date = SimpleDateFormatPool.get(pattern(text)).parse(text, position);
        // Parsing stops at the first unreadable character, so the index check rejects trailing
        // text: "2022-01-05x" stops at 10 of 11 characters and throws.
        if (date == null || position.getIndex() < text.length()) {
            throw new IllegalArgumentException("date text cannot be decoded: " + text);
        }
        return date;
    }

    @Override
    protected Date fromObject(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof LocalDate) {
            // A LocalDate becomes midnight in the JVM's default zone.
            return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        }
        throw unsupported(value);
    }

    @Override
    public DateHolder[] newArray(int size) {
        return new DateHolder[size];
    }
}
