package pl.dormezo.hyperon.runtime.model;

import lombok.Value;

/**
 * A version of a region in a profile.
 */
@Value
public class RegionVersion {
    String profileCode;
    String regionCode;
    String versionCode;
}
