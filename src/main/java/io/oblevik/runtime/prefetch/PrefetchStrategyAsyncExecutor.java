/*
 * Starts a strategy's prefetch on a new thread and returns at once. No thread reference is kept,
 * so callers cannot join or stop it.
 */
package io.oblevik.runtime.prefetch;

import javax.validation.constraints.NotNull;

public final class PrefetchStrategyAsyncExecutor {

    private PrefetchStrategyAsyncExecutor() {
        throw new UnsupportedOperationException("util class");
    }

    public static void execute(@NotNull PrefetchStrategy strategy) {
        Thread async = new Thread(strategy::prefetch);
        async.start();
    }

}
