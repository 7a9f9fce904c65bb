package io.oblevik.runtime.function.log;

import java.util.Locale;

/**
 * The lowest level a function's log messages are written at, in rising order.
 */
public enum FunctionLogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR;

    public static FunctionLogLevel getDefault() {
        return INFO;
    }

    /**
     * The level of a stored name in any case; null gives the default.
     */
    public static FunctionLogLevel of(String name) {
        return name != null ? valueOf(name.trim().toUpperCase(Locale.ROOT)) : getDefault();
    }

    public boolean isEnabled(FunctionLogLevel threshold) {
        return compareTo(threshold) >= 0;
    }
}
