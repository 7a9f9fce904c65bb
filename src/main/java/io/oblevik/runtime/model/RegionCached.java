package io.oblevik.runtime.model;

/**
 * The region a domain object belongs to.
 */
public class RegionCached {

    private final String code;

    public RegionCached(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Region[" + code + "]";
    }
}
