/*
 * Concurrent map from pattern text to compiled Pattern, filled by callers; get returns null on a
 * miss.
 */
package io.oblevik.runtime.matcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Compiled patterns by their raw text.
 */
public class RegexCache {

    /**
     * ConcurrentHashMap refuses null keys and values, so null text or pattern throws
     * NullPointerException.
     */
    private final Map<String, Pattern> patterns = new ConcurrentHashMap<>();

    public Pattern get(String text) {
        return patterns.get(text);
    }

    public void put(String text, Pattern pattern) {
        patterns.put(text, pattern);
    }
}
