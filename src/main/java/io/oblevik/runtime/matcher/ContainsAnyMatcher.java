/*
 * Matches when at least one normalized pattern element appears in the normalized value list. An
 * empty pattern or an empty value list gives false.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.util.Set;

public class ContainsAnyMatcher extends AbstractSetMatcher {

        public ContainsAnyMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        Set<String> inputSet = toNormalizedSet(value, type);

        String[] patternElements = split(pattern);

        for (String e: patternElements) {
            String normalized = normalize(e, type);
            // Returns on the first hit: value "a,b" with pattern "x,b" succeeds at "b".
            if (inputSet.contains(normalized)) {
                return true;
            }
        }

        return false;
    }

    public ContainsAnyMatcher() {}
}
