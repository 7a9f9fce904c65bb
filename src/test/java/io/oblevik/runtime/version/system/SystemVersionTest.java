/*
 * Checks the system-version cache, keyed by profile code together with a set of ids, and the
 * provider that fills the cache from the DAO only on a miss.
 */
package io.oblevik.runtime.version.system;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.dao.VersionJdbcDao;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

class SystemVersionTest {

    static SortedSet<Integer> set(Integer... ids) {
        return new TreeSet<>(Set.of(ids));
    }

    @Test
    void putGet() {
        SystemVersionCacheMapImpl c = new SystemVersionCacheMapImpl();
        SortedSet<Integer> ids = set(3);
        c.put("abc", set(1), ids);
        // The cache returns the stored set instance itself, and a different id set for the same
        // code misses.
        assertSame(ids, c.get("abc", set(1)).get());
        assertFalse(c.get("abc", set()).isPresent());
    }

    @Test
    void invalidateIgnoresCase() {
        SystemVersionCacheMapImpl c = new SystemVersionCacheMapImpl();
        c.put("abc", set(), set(1));
        c.put("xyz", set(), set(2));
        // Invalidating by code ignores case and leaves the entries of other codes in place.
        c.invalidate("ABC");
        assertFalse(c.get("abc", set()).isPresent());
        assertTrue(c.get("xyz", set()).isPresent());
    }

    @Test
    void providerCachesDaoResult() {
        int[] calls = {0};
        // The DAO gets a null data source and its query is replaced by a counter, so no database
        // is touched.
        VersionJdbcDao dao = new VersionJdbcDao(null) {
            @Override
            public SortedSet<Integer> getSystemVersions(String p, SortedSet<Integer> omit) {
                calls[0]++;
                return set(7);
            }
        };
        SystemVersionProviderImpl p = new SystemVersionProviderImpl(new SystemVersionCacheMapImpl(), dao);
        SortedSet<Integer> first = p.get("P", set(1));
        assertEquals(set(7), first);
        assertSame(first, p.get("P", set(1)));
        // The second call returns the same set instance from the cache, so the DAO ran only once.
        assertEquals(1, calls[0]);
    }
}
