/*
 * Negates InMatcher but handles a blank pattern itself: such a pattern matches any non-blank value
 * and rejects a blank one.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

public class NotInMatcher extends InMatcher {

    public NotInMatcher() {}

    public NotInMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        if (isBlank(pattern)) return !isBlank(value);
        if (isDefaultPattern(pattern)) return true;

        // A blank value with a non-blank pattern ends up true, because InMatcher rejects blank
        // values.
        return !super.matches(value, pattern, type);
    }
}
