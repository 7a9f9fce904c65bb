package io.oblevik.runtime.rhino.value;

import io.oblevik.runtime.engine.core.output.MultiValue;

/**
 * A result row as handed to a script.
 */
public class RhinoMultiValue {

    private final MultiValue value;

    public RhinoMultiValue(MultiValue value) {
        this.value = value;
    }

    public MultiValue unwrap() {
        return value;
    }
}
