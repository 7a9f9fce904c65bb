/*
 * Immutable key that pairs an object path with an attribute code. Equality and hashing use both
 * fields, nulls allowed, so the key can be used in hash maps such as the profiler's.
 */
package io.oblevik.runtime.profiler.attribute;

import java.util.Objects;

/**
 * An attribute by the path of its object and its code.
 */
public final class AttributeKey {

    private final String path;
    private final String code;

    public AttributeKey(String path, String code) {
        this.path = path;
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AttributeKey)) {
            return false;
        }
        AttributeKey other = (AttributeKey) obj;
        return Objects.equals(path, other.path) && Objects.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, code);
    }

    @Override
    public String toString() {
        // Printed as path#code, e.g. /SHOP[1]#price.
        return path + "#" + code;
    }
}
