package io.oblevik.runtime.prefetch;

/**
 * Prepares one element by its code.
 */
public interface Initializer {

    void initialize(String code);
}
