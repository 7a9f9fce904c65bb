/*
 * Caches effective version id sets in a concurrent map keyed by profile code plus the set of
 * version ids to omit. put and get build the same key type, and invalidate drops every entry for a
 * profile whatever its omit set. The key uppercases the profile code, so 'abc' and 'ABC' share
 * entries.
 */
package io.oblevik.runtime.version.system;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class SystemVersionCacheMapImpl implements SystemVersionCache {

    /**
     * ConcurrentHashMap rejects null values, so put needs a non-null effectiveVersionIds.
     */
    private final Map<EffectiveVersionCacheKey, SortedSet<Integer>> cache = new ConcurrentHashMap<>();

    @Override
    public void put(String profileCode,
            SortedSet<Integer> versionIdsToOmit,
            SortedSet<Integer> effectiveVersionIds) {
        if (log.isDebugEnabled()) {
            log.debug("adding to effective versions cache version ids:{}, in profile:{} and versionIds to omi:{}",
                    effectiveVersionIds,
                    profileCode,
                    versionIdsToOmit);
        }
        cache.put(new EffectiveVersionCacheKey(profileCode, versionIdsToOmit), effectiveVersionIds);
    }

    @Override
    public Optional<SortedSet<Integer>> get(String profileCode,
            SortedSet<Integer> versionIdsToOmit) {
        // A missing key gives Optional.empty(), which callers treat as a cache miss.
        return Optional.ofNullable(getFromCache(profileCode, versionIdsToOmit));
    }

    private SortedSet<Integer> getFromCache(String profileCode,
            SortedSet<Integer> versionIdsToOmit) {
        if (log.isDebugEnabled()) {
            log.debug("searching in system version cache, profile code:{}, versionIds to omit:{}", profileCode,
                    versionIdsToOmit);
        }

        SortedSet<Integer> systemVersionIds = cache.get(
                new EffectiveVersionCacheKey(profileCode, versionIdsToOmit));
        log.debug("cache hit:{}", Objects.nonNull(systemVersionIds));
        if (log.isTraceEnabled()) {
            log.trace("returned system version ids from cache:{}", systemVersionIds);
        }
        return systemVersionIds;
    }

    @Override
    public void invalidate(String profileCode) {
        log.debug("invalidating system version cache entries for profile code:{} (case insensitive)", profileCode);
        // The comparison ignores case to match the uppercased keys; removeIf walks the whole map,
        // so the cost grows with the number of cached omit sets.
        cache.entrySet().removeIf(entry -> StringUtils.equalsIgnoreCase(profileCode, entry.getKey().getProfileCode()));
    }

    /**
     * Equality covers both fields, and SortedSet equality compares elements, so two separately
     * built omit sets holding {1, 3} find the same entry.
     */
    @Getter
    @ToString
    @EqualsAndHashCode
    private class EffectiveVersionCacheKey {

        private final String profileCode;
        private final SortedSet<Integer> omittedVersionsId;

        private EffectiveVersionCacheKey(String profileCode, SortedSet<Integer> omittedVersionsId) {
            this.profileCode = StringUtils.upperCase(profileCode);
            this.omittedVersionsId = omittedVersionsId;
        }
    }
}
