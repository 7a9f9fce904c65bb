package io.oblevik.runtime.model;

/**
 * The kind of an attribute's raw value: a literal, a parameter name or a function name.
 */
public enum Type {
    LITERAL, PARAMETER, FUNCTION
}
