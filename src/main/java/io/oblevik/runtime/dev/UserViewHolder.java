/*
 * Pairs a username with its RuntimeUserView and a creation time in milliseconds, so a caller can
 * treat the view as stale once a time-to-live has passed.
 */
package io.oblevik.runtime.dev;

import io.oblevik.runtime.dev.perspective.RuntimeUserView;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(exclude = "timestamp")
public class UserViewHolder {
 
  private final String username;
  private final RuntimeUserView userView;
  private final long timestamp;

  public UserViewHolder(String username, RuntimeUserView userView, long timestamp) {
    this.username = username;
    this.userView = userView;
    this.timestamp = timestamp;
  }

  public UserViewHolder(String username, RuntimeUserView userView) {
    this(username, userView, System.currentTimeMillis());
  }

  /**
   * Expiry is strict: with timestamp 10000 and a TTL of 5 seconds, 15000 is still live and 15001
   * is expired.
   */
  public boolean isExpired(long currentTimestamp, int timeToLiveSeconds) {
    return currentTimestamp > timestamp + 1000L * timeToLiveSeconds;
  }

  
  public boolean isExpired(int timeToLiveSeconds) {
    return isExpired(System.currentTimeMillis(), timeToLiveSeconds);
  }

  

  
}
