/*
 * Declares a cache of a profile's effective version ids, keyed by profile code plus the omitted
 * ids and cleared a profile at a time.
 */
package io.oblevik.runtime.version.system;

import java.util.Optional;
import java.util.SortedSet;

public interface SystemVersionCache {

    void put(String profileCode, SortedSet<Integer> versionIdsToOmit, SortedSet<Integer> effectiveVersionIds);

    Optional<SortedSet<Integer>> get(String profileCode, SortedSet<Integer> versionIdsToOmit);

    void invalidate(String profileCode);
}
