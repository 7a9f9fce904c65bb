/*
 * Unchecked exception raised for a profile and region pair that has no active version. Both codes
 * stay on the exception so a handler can read them.
 */
package io.oblevik.runtime.exception;

/**
 * Exception indicating that region doesn't have active version
 */
public class MissingActiveVersionException extends OblevikRuntimeException {

    private final String regionCode;
    private final String profileCode;

    public MissingActiveVersionException(String profileCode, String regionCode) {
        // Leaves the message null, so handlers have to read the two codes through the getters.
        this(profileCode, regionCode, null);
    }

    /**
     * Takes the profile code first and the region code second, the reverse of the field order.
     */
    public MissingActiveVersionException(String profileCode, String regionCode, String msg) {
        super(msg);
        this.regionCode = regionCode;
        this.profileCode = profileCode;
    }

    public MissingActiveVersionException(String profileCode, String regionCode, String msg, Throwable cause) {
        super(msg, cause);
        this.regionCode = regionCode;
        this.profileCode = profileCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getProfileCode() {
        return profileCode;
    }
}
