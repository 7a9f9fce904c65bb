package io.oblevik.runtime.mp.simulation.samples;

/**
 * A series of sample values to run through.
 */
public interface Samples<V> extends Iterable<V> {
}
