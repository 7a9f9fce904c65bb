package io.oblevik.runtime.model;

/**
 * A parameter or a function as stored in a region version.
 */
public interface Element {

    int getId();

    String getName();

    int getRegionVersionId();

    String getDigest();
}
