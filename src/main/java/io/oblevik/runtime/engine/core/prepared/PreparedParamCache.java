package io.oblevik.runtime.engine.core.prepared;

public interface PreparedParamCache {

    PreparedParameter get(String name);

    void put(String name, PreparedParameter parameter);

    /**
     * Drops the parameter with this id and every slave of it, so the next read loads them again.
     */
    void invalidate(int pid);
}
