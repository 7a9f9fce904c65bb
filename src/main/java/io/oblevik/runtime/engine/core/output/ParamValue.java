package io.oblevik.runtime.engine.core.output;

import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.util.List;
import java.util.stream.Stream;

/**
 * The result of a parameter: its matched rows. The holder getters read the first row and give
 * null when there are no rows.
 */
public interface ParamValue {

    int size();

    boolean isEmpty();

    MultiValue row(int ix);

    List<MultiValue> rows();

    Stream<MultiValue> stream();

    ValueHolder getHolder();

    ValueHolder getHolder(int ix);

    ValueHolder getHolder(String name);
}
