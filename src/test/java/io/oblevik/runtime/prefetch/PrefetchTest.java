/*
 * Runs against a database loaded from prefetch.sql, with a fresh engine for each test. It covers
 * prefetching parameters by profile and region, compiling functions, the asynchronous executor,
 * and the cached lookup of system versions.
 */
package io.oblevik.runtime.prefetch;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.TestDb;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.dao.FunctionJdbcDao;
import io.oblevik.runtime.dao.VersionJdbcDao;
import io.oblevik.runtime.dao.parameter.ParameterJdbcDao;
import io.oblevik.runtime.engine.core.prepared.PreparedParamCache;
import io.oblevik.runtime.version.system.SystemVersionCacheMapImpl;
import io.oblevik.runtime.version.system.SystemVersionProviderImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrefetchTest {

    private DataSource ds;
    private OblevikEngine engine;

    @BeforeEach
    void setUp() {
        ds = TestDb.create("/prefetch.sql");
        engine = new OblevikEngine(ds);
    }

    @Test
    void prefetchesParametersOfListedRegions() {
        ParameterJdbcDao dao = new ParameterJdbcDao(ds);
        // Profile P with region R1 and profile Q with regions R1 and R9 select parameters a, c and
        // d, and b is not among them.
        Map<String, List<String>> regions = Map.of("P", List.of("R1"), "Q", List.of("R1", "R9"));
        assertEquals(List.of("a", "c", "d"), dao.getNamesByRegionsInProfiles(regions));
        // The prefetch loads each selected name into the engine's prepared-parameter cache, so b
        // stays absent.
        new ParametersByRegionsPrefetchStrategy(new ParamInitializerImpl(engine), dao, regions).prefetch();
        PreparedParamCache cache = engine.getPreparedParamCache();
        for (String name : List.of("a", "c", "d")) {
            assertNotNull(cache.get(name), name);
        }
        assertNull(cache.get("b"));
    }

    @Test
    void compilesFunctions() {
        FunctionJdbcDao dao = new FunctionJdbcDao(ds);
        // Arguments come back in the order a, ctx, b, which is not alphabetical.
        assertEquals(List.of("a", "ctx", "b"), dao.getArgumentsForFunction("f2"));
        FunctionInitializerImpl initializer = new FunctionInitializerImpl(engine, dao);
        for (String name : List.of("f0", "f1", "f2", "nope")) {
            // The unknown name nope is initialized without throwing.
            initializer.initialize(name);
        }
        // The compile cache ends with exactly three keys, 11, 12 and 13, so nope adds no entry.
        assertEquals(Set.of(11, 12, 13), engine.getGroovyShell().getCompileCache().keySet());
    }

    @Test
    void executesStrategyOnAnotherThread() throws Exception {
        CompletableFuture<Thread> ran = new CompletableFuture<>();
        PrefetchStrategyAsyncExecutor.execute(() -> ran.complete(Thread.currentThread()));
        // The task records the thread it ran on, and after waiting at most five seconds the test
        // checks that it was not the test thread.
        assertNotSame(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));
    }

    @Test
    void systemVersionsFromDatabaseAreCached() {
        SystemVersionProviderImpl provider = new SystemVersionProviderImpl(new SystemVersionCacheMapImpl(), new VersionJdbcDao(ds));
        // Passing 2 in the set leaves only version 1, and the lowercase code with an empty set
        // gives both versions.
        assertEquals(Set.of(1), provider.get("P", new TreeSet<>(Set.of(2))));
        assertEquals(Set.of(1, 2), provider.get("p", new TreeSet<>()));
        TestDb.run(ds, "update region_version set active = false");
        // Deactivating every region version does not change this answer, because the result for
        // this code and set now comes from the cache.
        assertEquals(Set.of(1), provider.get("P", new TreeSet<>(Set.of(2))));
    }
}
