package io.oblevik.runtime.decoder;

/**
 * A cascade function argument is either quoted text passed as is, or a path read from the context.
 */
public enum CascadeArgType {
    LITERAL, CONTEXT
}
