package io.oblevik.runtime.engine.core.prepared;

import io.oblevik.runtime.engine.core.parameter.Parameter;

/**
 * A parameter loaded and made ready for evaluation, as the cache keeps it.
 */
public class PreparedParameter {

    private final io.oblevik.runtime.model.Parameter parameter;

    public PreparedParameter(io.oblevik.runtime.model.Parameter parameter) {
        this.parameter = parameter;
    }

    public int getId() {
        return parameter.getId();
    }

    public Parameter getMetadata() {
        return parameter;
    }

    @Override
    public String toString() {
        return "PreparedParameter[" + parameter + "]";
    }
}
