/*
 * Walks an Integer range by adding the step each time; e.g. min 1, max 7 and step 3 give 1, 4 and
 * 7.
 */
package io.oblevik.runtime.mp.simulation.samples.iterator;

import io.oblevik.runtime.mp.simulation.samples.RangeBasedSamples;

public class IntegerRangeIterator extends RangeIterator<Integer> {

    private final int step;

    public IntegerRangeIterator(RangeBasedSamples<Integer> samples) {
        super(samples.getMin(), samples.getMax());
        this.step = samples.getStep().intValue();
    }

    @Override
    protected Integer step(Integer value) {
        return value + step;
    }
}
