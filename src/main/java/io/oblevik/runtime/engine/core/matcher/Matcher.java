package io.oblevik.runtime.engine.core.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

/**
 * Tells whether a level value matches the pattern stored in an entry cell.
 */
public interface Matcher {

    <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type);

    default boolean isReverse() {
        return false;
    }

    default void setReverse(boolean reverse) {
    }
}
