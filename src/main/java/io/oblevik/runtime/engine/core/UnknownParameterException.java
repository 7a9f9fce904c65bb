/*
 * Runtime exception carrying only a message, so handlers of OblevikRuntimeException catch it too.
 */
package io.oblevik.runtime.engine.core;

import io.oblevik.runtime.exception.OblevikRuntimeException;

public class UnknownParameterException extends OblevikRuntimeException {

    public UnknownParameterException(String msg) {
        super(msg);
    }
}
