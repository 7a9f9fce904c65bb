/*
 * Immutable pairing of an argument kind with its raw text; the cascade decoder turns it into a
 * call argument according to that kind.
 */
package io.oblevik.runtime.decoder;

public class CascadeArg {
    // context enums + literals
    private final CascadeArgType type;
    private final String value;

    public CascadeArgType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public CascadeArg(CascadeArgType type, String value) {
        this.type = type;
        this.value = value;
    }
}
