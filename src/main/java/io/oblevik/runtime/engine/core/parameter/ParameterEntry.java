package io.oblevik.runtime.engine.core.parameter;

/**
 * One row of a parameter: one cell per level, inputs first.
 */
public interface ParameterEntry {

    String[] getLevels();
}
