/*
 * Inverts the any-element test, so an empty pattern list matches every value; the default pattern
 * is still accepted first by AbstractSetMatcher.matches.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

//if none of the elements is present then true
public class ContainsNoneMatcher extends ContainsAnyMatcher {
    public ContainsNoneMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        return ! super.doMatches(value, pattern, type);
    }

    public ContainsNoneMatcher() {}
}
