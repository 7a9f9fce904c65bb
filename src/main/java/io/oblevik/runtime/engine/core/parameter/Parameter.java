package io.oblevik.runtime.engine.core.parameter;

import java.util.Collection;
import java.util.List;

/**
 * A decision table: input levels first, output levels after them, and entries holding one cell per
 * level.
 */
public interface Parameter {

    String getName();

    List<Level> getLevels();

    Collection<ParameterEntry> getEntries();

    int getInputLevels();

    boolean isNullable();

    boolean isDictionary();

    boolean isCacheable();

    char getArraySeparator();

    Parameter getMetadata();
}
