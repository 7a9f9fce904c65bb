/*
 * Matches when the decoded value compares equal to any decoded element of the pattern list, using
 * the type's compareTo rather than string equality.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.util.EngineUtil;

public class InMatcher extends AbstractSetMatcher {

    public InMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        //empty lists pattern shouldn't match anything
        if (isBlank(pattern) || isBlank(value)) return false;

        // Decoded once outside the loop. Each element is trimmed before decoding, so an element "
        // 5" becomes "5" and equals a value of "5".
        T v = type.decode(value);

        String[] listElements = EngineUtil.split(pattern, separator);

        for (String listElement: listElements) {
            String element = listElement.trim();

            ValueHolder elementHolder = type.decode(element);

            if (elementHolder.compareTo(v) == 0) {
                return true;
            }
        }

        return false;
    }

    public InMatcher() {}
}
