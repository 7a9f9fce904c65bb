/*
 * Unchecked error for a wrong count of function arguments; only this package can construct it.
 */
package io.oblevik.runtime.function.argument;

import io.oblevik.runtime.exception.OblevikRuntimeException;

public class InvalidFunctionArgumentsNumberException extends OblevikRuntimeException {

    InvalidFunctionArgumentsNumberException(String msg) {
        super(msg);
    }
}
