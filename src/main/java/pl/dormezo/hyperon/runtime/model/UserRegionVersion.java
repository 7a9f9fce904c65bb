/*
 * Pairs a user name with a region version as an immutable value; Lombok derives equals, hashCode
 * and toString from both fields, so instances with equal user and version compare equal.
 */
package pl.dormezo.hyperon.runtime.model;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public final class UserRegionVersion {
    @NotNull
    private final String userName;

    @NotNull
    private final RegionVersion regionVersion;

    /**
     * Read through the wrapped region version on each call.
     */
    public String getProfileCode() {
        return regionVersion.getProfileCode();
    }

    public UserRegionVersion(@NotNull String userName, @NotNull RegionVersion regionVersion) {
        this.userName = userName;
        this.regionVersion = regionVersion;
    }

    @NotNull
    public String getUserName() {
        return this.userName;
    }

    @NotNull
    public RegionVersion getRegionVersion() {
        return this.regionVersion;
    }
}
