package io.oblevik.runtime.engine.core.function;

/**
 * A function by name and type, e.g. "groovy".
 */
public class Function {

    private final String name;
    private final String type;

    protected Function(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Functions without a body have no digest.
     */
    public String getDigest() {
        return null;
    }
}
