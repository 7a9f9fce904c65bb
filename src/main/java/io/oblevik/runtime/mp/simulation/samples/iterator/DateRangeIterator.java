package io.oblevik.runtime.mp.simulation.samples.iterator;

import io.oblevik.runtime.mp.simulation.samples.RangeBasedSamples;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Steps by a calendar unit named in the singular, such as DAY, WEEK, MONTH or YEAR; days when the
 * step type is empty.
 */
public class DateRangeIterator extends RangeIterator<Date> {

    private final long step;
    private final ChronoUnit unit;

    public DateRangeIterator(RangeBasedSamples<Date> samples, String stepType) {
        super(samples.getMin(), samples.getMax());
        this.step = samples.getStep().longValue();
        this.unit = ChronoUnit.valueOf(stepType.isEmpty() ? "DAYS" : stepType.toUpperCase() + "S");
    }

    @Override
    protected Date step(Date value) {
        ZoneId zone = ZoneId.systemDefault();
        return Date.from(value.toInstant().atZone(zone).toLocalDateTime().plus(step, unit).atZone(zone).toInstant());
    }
}
