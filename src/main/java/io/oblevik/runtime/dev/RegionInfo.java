/*
 * Immutable pair of a profile and a region code; Lombok generates its constructor, getters and
 * equality.
 */
package io.oblevik.runtime.dev;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
final class RegionInfo {
  private final String profile;
  private final String regionCode;
}
