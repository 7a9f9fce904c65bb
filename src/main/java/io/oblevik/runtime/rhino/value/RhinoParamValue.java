package io.oblevik.runtime.rhino.value;

import io.oblevik.runtime.engine.core.output.ParamValue;

/**
 * A parameter result as handed to a script.
 */
public class RhinoParamValue {

    private final ParamValue value;

    public RhinoParamValue(ParamValue value) {
        this.value = value;
    }

    public ParamValue unwrap() {
        return value;
    }
}
