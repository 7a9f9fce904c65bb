/*
 * Walks a BigDecimal range by adding the step exactly, with no floating-point rounding; e.g. min
 * 0, max 1 and step 0.25 give 0, 0.25, 0.5, 0.75 and 1.
 */
package io.oblevik.runtime.mp.simulation.samples.iterator;

import io.oblevik.runtime.mp.simulation.samples.RangeBasedSamples;

import java.math.BigDecimal;

public class BigDecimalRangeIterator extends RangeIterator<BigDecimal> {

    private final BigDecimal step;

    public BigDecimalRangeIterator(RangeBasedSamples<BigDecimal> samples) {
        super(samples.getMin(), samples.getMax());
        this.step = samples.getStep();
    }

    @Override
    protected BigDecimal step(BigDecimal value) {
        return value.add(step);
    }
}
