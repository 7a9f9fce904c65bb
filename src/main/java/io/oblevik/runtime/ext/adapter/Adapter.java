package io.oblevik.runtime.ext.adapter;

/**
 * Marks a class that wraps an element, built by an AdapterFactory.
 */
public interface Adapter {
}
