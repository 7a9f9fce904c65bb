/*
 * Decodes ISO date text with LocalDate.parse and converts date objects to LocalDate through the
 * JVM's default zone.
 */
package io.oblevik.runtime.engine.types.date;

import io.oblevik.runtime.engine.core.type.AbstractType;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * ISO dates (yyyy-MM-dd).
 */
public class LocalDateType extends AbstractType<LocalDateHolder, LocalDate> {

    @Override
    protected LocalDateHolder holder(LocalDate value) {
        return new LocalDateHolder(value);
    }

    @Override
    protected LocalDate parse(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            // Rethrown as IllegalArgumentException so a bad date fails the same way as in
            // DateType.
            throw new IllegalArgumentException("date text cannot be decoded: " + text, e);
        }
    }

    @Override
    protected LocalDate fromObject(Object value) {
        if (value instanceof LocalDate) {
            return (LocalDate) value;
        }
        if (value instanceof LocalDateTime) {
            // The time of day is dropped.
            return ((LocalDateTime) value).toLocalDate();
        }
        if (value instanceof Date) {
            // The calendar day of the instant in the default zone, so one Date can give different
            // days on JVMs set to different zones.
            return Instant.ofEpochMilli(((Date) value).getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        throw unsupported(value);
    }

    @Override
    public LocalDateHolder[] newArray(int size) {
        return new LocalDateHolder[size];
    }
}
