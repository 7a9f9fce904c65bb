/*
 * Matches when every normalized pattern element also appears in the normalized value list. An
 * empty pattern therefore matches, since no element can fail.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.util.Set;

public class ContainsAllMatcher extends AbstractSetMatcher {

    private boolean reverse;

    ContainsAllMatcher(char separator) {
        super(separator);
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        Set<String> inputSet = toNormalizedSet(value, type);

        String[] patternElements = split(pattern);

        // Stops at the first missing element: with value "a,b,c", pattern "a,c" gives true and
        // pattern "a,d" gives false at "d".
        for (String e: patternElements) {
            String normalized = normalize(e, type);
            if (!inputSet.contains(normalized)) {
                return false;
            }
        }

        return true;
    }

    public ContainsAllMatcher() {}
}
