/*
 * Reads one output from a function result of any supported shape: a ParamValue answers from its
 * first row, a MultiValue from its columns, and a Map, List or Object[] by key or position.
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.output.ParamValue;
import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.util.List;
import java.util.Map;

/**
 * Takes one output of a function result, by name or by index.
 */
public class ValueExtractor {

    public Object extract(Object result, String name) {
        if (result instanceof ParamValue) {
            // Gives null when the parameter matched no rows.
            return ((ParamValue) result).getHolder(name);
        }
        if (result instanceof MultiValue) {
            return ((MultiValue) result).getHolder(name);
        }
        if (result instanceof Map) {
            return ((Map<?, ?>) result).get(name);
        }
        // A null result also ends here, since instanceof is false for null.
        throw unsupported(result);
    }

    public Object extract(Object result, int ix) {
        if (result instanceof ParamValue) {
            return ((ParamValue) result).getHolder(ix);
        }
        if (result instanceof MultiValue) {
            return ((MultiValue) result).getHolder(ix);
        }
        if (result instanceof List) {
            // An index past the end throws the collection's own IndexOutOfBoundsException, not the
            // runtime exception.
            return ((List<?>) result).get(ix);
        }
        if (result instanceof Object[]) {
            return ((Object[]) result)[ix];
        }
        throw unsupported(result);
    }

    private OblevikRuntimeException unsupported(Object result) {
        return new OblevikRuntimeException("Cannot extract output from function result: " + result);
    }
}
