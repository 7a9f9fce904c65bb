/*
 * Unchecked exception raised for an unknown argument type name or an argument that cannot be
 * converted.
 */
package io.oblevik.runtime.function.argument;

import io.oblevik.runtime.exception.OblevikRuntimeException;

public class InvalidFunctionArgumentDataTypeException extends OblevikRuntimeException {

    InvalidFunctionArgumentDataTypeException(String msg) {
        super(msg);
    }
}
