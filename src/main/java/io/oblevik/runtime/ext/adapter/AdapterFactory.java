/*
 * Builds an Adapter that wraps one element of type E.
 */
package io.oblevik.runtime.ext.adapter;

public interface AdapterFactory<E> {

    Adapter create(E element);
}
