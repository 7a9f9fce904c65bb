/*
 * Read-through lookup of a profile's effective system versions. It asks the shared cache first
 * and, on a miss, queries VersionJdbcDao and stores the result under the same profile code and
 * omit set. Lombok makes both collaborators private final constructor parameters.
 */
package io.oblevik.runtime.version.system;

import io.oblevik.runtime.dao.VersionJdbcDao;

import java.util.SortedSet;

import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@RequiredArgsConstructor
@Slf4j
public class SystemVersionProviderImpl implements SystemVersionProvider {

    SystemVersionCache systemVersionCache;
    VersionJdbcDao dao;

    @Override
    public SortedSet<Integer> get(@NotNull String profileCode,
            @NotNull SortedSet<Integer> versionIdsToOmit) {
        // orElseGet defers the database call, so it runs only when the cache returns empty.
        return systemVersionCache
                .get(profileCode, versionIdsToOmit)
                .orElseGet(() -> getFromDB(profileCode, versionIdsToOmit));
    }

    private SortedSet<Integer> getFromDB(String profileCode,
            SortedSet<Integer> versionIdsToOmit) {
        log.debug("cache hit miss, getting system versions for profile code:{} from db", profileCode);
        SortedSet<Integer> systemVersions = dao.getSystemVersions(profileCode, versionIdsToOmit);
        systemVersionCache.put(profileCode, versionIdsToOmit, systemVersions);
        return systemVersions;
    }
}
