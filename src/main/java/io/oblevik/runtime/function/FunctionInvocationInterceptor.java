package io.oblevik.runtime.function;

import io.oblevik.runtime.engine.core.function.Function;

/**
 * Runs before a function is called, with the arguments it will get; it may replace them in place.
 */
public interface FunctionInvocationInterceptor {

    void execute(Function function, Object... args);
}
