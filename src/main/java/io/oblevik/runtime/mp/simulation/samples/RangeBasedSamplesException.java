/*
 * Unchecked error for a problem with range-based samples; it takes a message only.
 */
package io.oblevik.runtime.mp.simulation.samples;

import io.oblevik.runtime.exception.OblevikRuntimeException;

public class RangeBasedSamplesException extends OblevikRuntimeException {

    public RangeBasedSamplesException(String msg) {
        super(msg);
    }
}
