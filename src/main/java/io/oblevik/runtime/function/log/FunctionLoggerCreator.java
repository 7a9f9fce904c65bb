package io.oblevik.runtime.function.log;

import io.oblevik.runtime.model.GroovyFunction;

/**
 * Gives each compiled function its own logger at the function's log level.
 */
public class FunctionLoggerCreator {

    public RuntimeLogger createLogger(GroovyFunction function) {
        return new ListenableLogger(function.getName(), function.getLogLevel());
    }
}
