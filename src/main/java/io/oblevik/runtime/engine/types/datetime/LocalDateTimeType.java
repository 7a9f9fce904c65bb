/*
 * Decodes ISO date-time text with LocalDateTime.parse and turns LocalDate, LocalDateTime and
 * java.util.Date values into LocalDateTime holders.
 */
package io.oblevik.runtime.engine.types.datetime;

import io.oblevik.runtime.engine.core.type.AbstractType;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * ISO date-times; a space may stand for the 'T' between date and time.
 */
public class LocalDateTimeType extends AbstractType<LocalDateTimeHolder, LocalDateTime> {

    @Override
    protected LocalDateTimeHolder holder(LocalDateTime value) {
        return new LocalDateTimeHolder(value);
    }

    @Override
    protected LocalDateTime parse(String text) {
        try {
            // Each space becomes 'T', so "2022-01-05 10:30:00" parses as "2022-01-05T10:30:00".
            return LocalDateTime.parse(text.replace(' ', 'T'));
        } catch (DateTimeParseException e) {
            // Rethrown as IllegalArgumentException to fail like the other date types.
            throw new IllegalArgumentException("date text cannot be decoded: " + text, e);
        }
    }

    @Override
    protected LocalDateTime fromObject(Object value) {
        if (value instanceof LocalDateTime) {
            return (LocalDateTime) value;
        }
        if (value instanceof LocalDate) {
            // A LocalDate is read at midnight.
            return ((LocalDate) value).atStartOfDay();
        }
        if (value instanceof Date) {
            // A Date is read as the wall-clock time in the JVM's default zone, so the result
            // depends on that zone.
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Date) value).getTime()), ZoneId.systemDefault());
        }
        throw unsupported(value);
    }

    @Override
    public LocalDateTimeHolder[] newArray(int size) {
        return new LocalDateTimeHolder[size];
    }
}
