/*
 * Runtime exception carrying only a message, so handlers of OblevikRuntimeException catch it too.
 */
package io.oblevik.runtime.engine.core.function;

import io.oblevik.runtime.exception.OblevikRuntimeException;

public class UnknownFunctionException extends OblevikRuntimeException {

    public UnknownFunctionException(String msg) {
        super(msg);
    }
}
