package io.oblevik.runtime.version.system;

import java.util.SortedSet;

/**
 * The ids of a profile's active region versions, less the omitted ones.
 */
public interface SystemVersionProvider {

    SortedSet<Integer> get(String profileCode, SortedSet<Integer> versionIdsToOmit);
}
