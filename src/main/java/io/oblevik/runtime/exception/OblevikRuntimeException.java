/*
 * Unchecked base exception for runtime errors, with a message and an optional cause.
 */
package io.oblevik.runtime.exception;

public class OblevikRuntimeException extends RuntimeException {

    public OblevikRuntimeException(String msg) {
        super(msg);
    }

    public OblevikRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
