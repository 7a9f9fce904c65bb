package io.oblevik.runtime.engine.core.type;

/**
 * A value type: decodes text, encodes holders, converts objects and makes holder arrays.
 */
public interface Type<T extends ValueHolder> {

    String encode(T holder);

    T decode(String text);

    T convert(Object obj);

    T[] newArray(int size);
}
