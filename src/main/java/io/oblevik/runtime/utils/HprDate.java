/*
 * Formats a date as year-month-day and 24-hour time to the second, and passes null through as
 * null.
 */
package io.oblevik.runtime.utils;

import io.oblevik.runtime.engine.types.date.SimpleDateFormatPool;

import java.util.Date;

public final class HprDate {

    private HprDate() {
    }

    /**
     * yyyy-MM-dd HH:mm:ss, or null for no date.
     */
    public static String formatTimestamp(Date date) {
        return date != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss").format(date) : null;
    }
}
