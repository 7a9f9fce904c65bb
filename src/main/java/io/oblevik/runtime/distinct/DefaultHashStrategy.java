/*
 * Hashes parameter entries by their levels and rows by their own hashCode, giving DistinctFilter
 * its bucket keys before equality checks.
 */
package io.oblevik.runtime.distinct;

import io.oblevik.runtime.engine.core.output.MultiValue;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;

import java.util.Objects;

public class DefaultHashStrategy implements HashStrategy {

  @Override
  public int hash(ParameterEntry e) {
    return Objects.hash(e.getLevels());
  }
  
  @Override
  public int hash(MultiValue mv) {
    return mv.hashCode();
  }
}
