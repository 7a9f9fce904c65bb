package io.oblevik.runtime.engine.core.type;

import io.oblevik.runtime.engine.util.EngineUtil;

/**
 * Common decode and convert steps: blank text and null give the null holder, a holder is unwrapped
 * before conversion, and text is decoded.
 *
 * @param <T> holder type
 * @param <V> held value type
 */
public abstract class AbstractType<T extends ValueHolder, V> implements Type<T> {

    protected abstract T holder(V value);

    protected abstract V parse(String text);

    /**
     * Converts a non-null value that is not text; other classes are rejected.
     */
    protected abstract V fromObject(Object value);

    @Override
    public String encode(T holder) {
        return holder.getString();
    }

    @Override
    public T decode(String text) {
        return holder(EngineUtil.hasText(text) ? parse(text.trim()) : null);
    }

    @Override
    public T convert(Object obj) {
        Object value = obj instanceof ValueHolder ? ((ValueHolder) obj).getValue() : obj;
        if (value == null) {
            return holder(null);
        }
        if (value instanceof String) {
            return decode((String) value);
        }
        return holder(fromObject(value));
    }

    protected IllegalArgumentException unsupported(Object value) {
        return new IllegalArgumentException("conversion not supported for: " + value.getClass());
    }
}
