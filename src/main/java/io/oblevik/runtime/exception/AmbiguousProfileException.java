/*
 * Unchecked exception that carries the clashing profile names, the region code and an optional
 * version along with its message. Handlers can use these to report which profiles clashed in which
 * region. The fields are set once in the constructors and are only read through the getters.
 */
package io.oblevik.runtime.exception;

import java.util.Collection;

public class AmbiguousProfileException extends OblevikRuntimeException {

    private final Collection<String> profiles;
    private final String regionCode;
    private final String version;

    public AmbiguousProfileException(Collection<String> profiles, String regionCode, String msg) {
        // Passes a null version, so getVersion returns null for exceptions built this way.
        this(profiles, regionCode, null, msg);
    }

    public AmbiguousProfileException(Collection<String> profiles, String regionCode, String version, String msg) {
        super(msg);
        this.profiles = profiles;
        this.regionCode = regionCode;
        this.version = version;
    }

    public AmbiguousProfileException(Collection<String> profiles, String regionCode,
        String version, String msg, Throwable cause) {
        // Keeps the underlying cause; otherwise it is the same as the four-argument form.
        super(msg, cause);
        this.profiles = profiles;
        this.regionCode = regionCode;
        this.version = version;
    }


    /**
     * Returns the reference the constructor stored as-is, so later changes the caller makes to
     * that collection show here.
     */
    public Collection<String> getProfiles() {
        return profiles;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getVersion() {
        return version;
    }
}
