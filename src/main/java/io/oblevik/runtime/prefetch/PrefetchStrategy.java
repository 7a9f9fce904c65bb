package io.oblevik.runtime.prefetch;

/**
 * Warms the engine before the first request.
 */
public interface PrefetchStrategy {

    void prefetch();
}
