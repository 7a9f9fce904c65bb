/*
 * Checks that range samples step from a start to an end, end included, for BigDecimal, Integer and
 * Date values, and that any other type fails.
 */
package io.oblevik.runtime.mp.simulation.samples;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;

class RangeBasedSamplesTest {

    static <V> List<V> list(RangeBasedSamples<V> s) {
        List<V> l = new ArrayList<>();
        s.iterator().forEachRemaining(l::add);
        return l;
    }

    static Date d(int m, int day) {
        // Midnight in the system time zone on the given day of 2020.
        return Date.from(LocalDate.of(2020, m, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void numbers() {
        // Steps of 0.5 from 1 to 2 give 1, 1.5 and 2.0, the end included, and each value keeps the
        // scale its addition produces.
        assertEquals(List.of(new BigDecimal("1"), new BigDecimal("1.5"), new BigDecimal("2.0")),
            list(new RangeBasedSamples<>(BigDecimal.class, BigDecimal.ONE, new BigDecimal("2"), new BigDecimal("0.5"))));
        // 1 to 8 by 3 gives 1, 4 and 7, because the next step, 10, lies past the end.
        assertEquals(List.of(1, 4, 7), list(new RangeBasedSamples<>(Integer.class, 1, 8, new BigDecimal("3"))));
    }

    @Test
    void dates() {
        // With unit MONTH each step adds a month; without a unit each step adds a day, so the leap
        // day 29 February appears.
        assertEquals(List.of(d(1, 15), d(2, 15), d(3, 15)),
            list(new RangeBasedSamples<>(Date.class, d(1, 15), d(3, 15), BigDecimal.ONE, "MONTH")));
        assertEquals(List.of(d(2, 28), d(2, 29), d(3, 1)),
            list(new RangeBasedSamples<>(Date.class, d(2, 28), d(3, 1), BigDecimal.ONE)));
    }

    @Test
    void otherTypeThrows() {
        // The exception is raised by iterator, not by the constructor.
        assertThrows(RangeBasedSamplesException.class,
            () -> new RangeBasedSamples<>(String.class, "a", "b", BigDecimal.ONE).iterator());
    }
}
