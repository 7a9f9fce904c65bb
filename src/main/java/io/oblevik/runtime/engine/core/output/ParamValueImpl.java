/*
 * Keeps the matched rows in an array and answers every ParamValue call straight from it.
 */
package io.oblevik.runtime.engine.core.output;

import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class ParamValueImpl implements ParamValue {

    private final MultiValue[] rows;

    public ParamValueImpl(MultiValue[] rows) {
        this.rows = rows;
    }

    @Override
    public int size() {
        return rows.length;
    }

    @Override
    public boolean isEmpty() {
        return rows.length == 0;
    }

    @Override
    public MultiValue row(int ix) {
        return rows[ix];
    }

    @Override
    public List<MultiValue> rows() {
        // Arrays.asList gives a fixed-size view over the same array, so set replaces a row and add
        // or remove throws.
        return Arrays.asList(rows);
    }

    @Override
    public Stream<MultiValue> stream() {
        return Arrays.stream(rows);
    }

    @Override
    public ValueHolder getHolder() {
        // Column 0 of the first row.
        return getHolder(0);
    }

    @Override
    public ValueHolder getHolder(int ix) {
        // Only the first row is read; an empty result gives null, and an index past its columns
        // throws.
        return isEmpty() ? null : rows[0].getHolder(ix);
    }

    @Override
    public ValueHolder getHolder(String name) {
        return isEmpty() ? null : rows[0].getHolder(name);
    }

    @Override
    public String toString() {
        return "ParamValue" + Arrays.toString(rows);
    }
}
