/*
 * Each public level method funnels into write. That method drops messages below the configured
 * threshold, fills placeholders, sends the text to the matching slf4j method, and then calls the
 * written hook that subclasses can override.
 */
package io.oblevik.runtime.function.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * The logger a function script sees as "log": messages at or above the function's level go to
 * slf4j, formatted with {} placeholders.
 */
public class RuntimeLogger {

    private final Logger log;
    private final FunctionLogLevel level;

    public RuntimeLogger(String functionName, FunctionLogLevel level) {
        // The logger name is "function." plus the function name, so each function logs under its
        // own slf4j category.
        this.log = LoggerFactory.getLogger("function." + functionName);
        this.level = level;
    }

    public void trace(String message, Object... args) {
        write(FunctionLogLevel.TRACE, message, args);
    }

    public void debug(String message, Object... args) {
        write(FunctionLogLevel.DEBUG, message, args);
    }

    public void info(String message, Object... args) {
        write(FunctionLogLevel.INFO, message, args);
    }

    public void warn(String message, Object... args) {
        write(FunctionLogLevel.WARN, message, args);
    }

    public void error(String message, Object... args) {
        write(FunctionLogLevel.ERROR, message, args);
    }

    private void write(FunctionLogLevel messageLevel, String message, Object... args) {
        // isEnabled compares enum order: with threshold INFO, a DEBUG message returns here before
        // any formatting, while a WARN message passes.
        if (!messageLevel.isEnabled(level)) {
            return;
        }
        // arrayFormat fills {} placeholders in order; e.g. "x={} y={}" with 1 and 2 gives "x=1
        // y=2".
        String text = MessageFormatter.arrayFormat(message, args).getMessage();
        switch (messageLevel) {
            case TRACE: log.trace(text); break;
            case DEBUG: log.debug(text); break;
            case INFO: log.info(text); break;
            case WARN: log.warn(text); break;
            default: log.error(text);
        }
        // The hook only sees messages that passed the threshold, and only after slf4j has received
        // them.
        written(messageLevel, text);
    }

    /**
     * Called after each message is written.
     */
    protected void written(FunctionLogLevel messageLevel, String text) {
    }
}
