/*
 * Checks that a Date is formatted in the system zone as year-month-day, 24-hour time and
 * zero-padded milliseconds, so 89 ms shows as .089.
 */
package io.oblevik.runtime.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DateFormatUtilsTest {

    @Test
    void formatsWithMillis() {
        Date d = Date.from(LocalDateTime.of(2021, 3, 4, 15, 6, 7, 89_000_000).atZone(ZoneId.systemDefault()).toInstant());
        assertEquals("2021-03-04 15:06:07.089", DateFormatUtils.formatDateTimeWithMillis(d));
    }
}
