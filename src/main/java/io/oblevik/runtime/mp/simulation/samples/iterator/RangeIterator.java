/*
 * Yields min first, then applies step after handing out each value; hasNext holds while the
 * current value compares at most max. The value returned is the one hasNext checked, and a min
 * above max yields nothing.
 */
package io.oblevik.runtime.mp.simulation.samples.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Steps from min to max inclusive.
 */
abstract class RangeIterator<V extends Comparable<? super V>> implements Iterator<V> {

    private final V max;
    private V current;

    RangeIterator(V min, V max) {
        this.current = min;
        this.max = max;
    }

    protected abstract V step(V value);

    @Override
    public boolean hasNext() {
        return current.compareTo(max) <= 0;
    }

    @Override
    public V next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        V value = current;
        current = step(current);
        return value;
    }
}
