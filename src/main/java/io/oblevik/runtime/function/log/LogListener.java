package io.oblevik.runtime.function.log;

/**
 * Told of every message a function's logger writes.
 */
public interface LogListener {

    void onLog(FunctionLogLevel level, String message);
}
