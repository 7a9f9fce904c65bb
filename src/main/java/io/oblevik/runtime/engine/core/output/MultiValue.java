/*
 * Holds a row's column values and, optionally, a map from output level name to column, so name
 * lookups become the same index reads; equality and hashing look only at the values.
 */
package io.oblevik.runtime.engine.core.output;

import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * One row of output columns, addressed by index or by output level name. A column of an array
 * level holds a ValueHolder[].
 */
public class MultiValue {

    private final Object[] values;
    private final Map<String, Integer> indexByName;

    public MultiValue(Object[] values, Map<String, Integer> indexByName) {
        // The array is stored as given, not copied, so later writes to it show through this row.
        this.values = values;
        this.indexByName = indexByName;
    }

    public MultiValue(Object... values) {
        // With the empty map every lookup by name throws, so rows built this way are read only by
        // index.
        this(values, Collections.emptyMap());
    }

    public ValueHolder getHolder(int ix) {
        // An array column throws ClassCastException here; getArray reads those.
        return (ValueHolder) values[ix];
    }

    public ValueHolder getHolder(String name) {
        return getHolder(indexOf(name));
    }

    public ValueHolder[] getArray(int ix) {
        return (ValueHolder[]) values[ix];
    }

    public ValueHolder[] getArray(String name) {
        return getArray(indexOf(name));
    }

    private int indexOf(String name) {
        Integer ix = indexByName.get(name);
        if (ix == null) {
            throw new OblevikRuntimeException("Unknown output level: " + name);
        }
        return ix;
    }

    @Override
    public boolean equals(Object obj) {
        // deepEquals compares array columns element by element, and the name map is ignored, so
        // rows with equal values but different names are equal.
        return obj instanceof MultiValue && Arrays.deepEquals(values, ((MultiValue) obj).values);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(values);
    }

    @Override
    public String toString() {
        return "MultiValue" + Arrays.deepToString(values);
    }
}
