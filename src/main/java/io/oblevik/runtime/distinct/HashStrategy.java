package io.oblevik.runtime.distinct;

import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;

/**
 * Picks the bucket of an entry or a row; equal ones must hash alike.
 */
public interface HashStrategy {

    int hash(ParameterEntry entry);

    int hash(MultiValue row);
}
