/*
 * DOMAIN is the enum's only constant, which makes it a single JVM-wide instance holding a
 * concurrent map from AttributeKey to Measure. Callers pass start and end times; each call adds
 * one to the count and end minus start to the total.
 */
package io.oblevik.runtime.profiler.engine;

import io.oblevik.runtime.profiler.attribute.AttributeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the calls of each attribute and their total time in milliseconds.
 */
public enum AttributeEngineProfiler {
    DOMAIN;

    private final Map<AttributeKey, Measure> measures = new ConcurrentHashMap<>();

    public void addInvokeMeasure(AttributeKey key, long start, long end) {
        // computeIfAbsent creates one measure per key, even when first calls overlap; the count
        // and the time are then added as two separate atomic steps.
        measures.computeIfAbsent(key, k -> new Measure()).add(end - start);
    }

    /**
     * Null for an attribute that was never called.
     */
    public Measure getMeasure(AttributeKey key) {
        return measures.get(key);
    }

    public static final class Measure {
        private final AtomicLong count = new AtomicLong();
        private final AtomicLong totalTime = new AtomicLong();

        private void add(long time) {
            count.incrementAndGet();
            totalTime.addAndGet(time);
        }

        public long getCount() {
            return count.get();
        }

        public long getTotalTime() {
            return totalTime.get();
        }
    }
}
