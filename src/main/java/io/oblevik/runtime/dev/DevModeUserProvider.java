package io.oblevik.runtime.dev;

import io.oblevik.runtime.core.domain.MpUserSessionProvider;

/**
 * Dev mode user session provider with a fixed username
 *
 */
public class DevModeUserProvider implements MpUserSessionProvider {
  /**
   * Fixed when the provider is built; every getUsername call returns this same value.
   */
  private final String username; 

  @Override
  public String getUsername() {
    return username;
  }

  
  public DevModeUserProvider(String username) {
    this.username = username;
  }

 
  
}
