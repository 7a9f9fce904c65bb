package io.oblevik.runtime.engine.core.parameter;

/**
 * Kept on a level and printed with it; this runtime defines no mode, so a level's mode stays null.
 */
public enum MatchMode {
}
