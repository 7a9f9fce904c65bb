/*
 * Keeps values by string key in a ConcurrentHashMap shared with subclasses; a null key or value
 * makes the call throw NullPointerException.
 */
package io.oblevik.runtime.engine.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values by name in a thread-safe map.
 */
public class MapCache<V> {

    protected final Map<String, V> cache = new ConcurrentHashMap<>();

    public V get(String key) {
        return cache.get(key);
    }

    public void put(String key, V value) {
        cache.put(key, value);
    }
}
