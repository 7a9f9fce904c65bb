/*
 * Static helper that formats a Date to millisecond precision with a formatter taken from a pool
 * keyed by pattern; the private constructor throws to stop instantiation.
 */
package io.oblevik.runtime.utils;

import io.oblevik.runtime.engine.types.date.SimpleDateFormatPool;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DateFormatUtils {

    private DateFormatUtils() {
        throw new UnsupportedOperationException();
    }

    public static String formatDateTimeWithMillis(@NotNull Date date) {
        return SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
