package io.oblevik.runtime.helper;

public final class StrUtil {

    private StrUtil() {
    }

    /**
     * True for an optional minus sign followed by one or more digits.
     */
    public static boolean isInteger(String text) {
        return text != null && text.matches("-?\\d+");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
