package io.oblevik.runtime.engine.util;

import org.apache.commons.lang3.StringUtils;

public final class EngineUtil {

    private EngineUtil() {
    }

    /**
     * True for text with at least one non-whitespace character.
     */
    public static boolean hasText(String text) {
        return StringUtils.isNotBlank(text);
    }

    /**
     * Splits on the separator and keeps every token, empty ones included: "a,,b," gives
     * ["a", "", "b", ""]. Null gives null, and empty text an empty array.
     */
    public static String[] split(String text, char separator) {
        return StringUtils.splitPreserveAllTokens(text, separator);
    }
}
