/*
 * Records which version one user has selected in each region, using a map from region to version.
 */
package io.oblevik.runtime.dev.perspective;

import java.util.HashMap;
import java.util.Map;

/**
 * Perspective of user 
 *
 */
public class RuntimeUserView {
  
  private final String user; 

  private final Map<String, String> userVersions = new HashMap<>();

  public RuntimeUserView(String user) {
    this.user = user;
  }
  
  /**
   * A second call for the same region replaces the earlier version.
   */
  public void setVersion(final String region, final String version) {
    userVersions.put(region, version);
  }
  
  /**
   * Returns null for a region with no version set.
   */
  public String getVersion(final String region) {
    return userVersions.get(region);
  }

  @Override
  public String toString() {
    return "RuntimeUserView(user="+user+", userVersions="+userVersions+")";
  }
  
  
}
