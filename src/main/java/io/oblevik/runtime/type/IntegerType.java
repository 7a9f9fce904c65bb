/*
 * Decodes integer text into IntegerHolder values, reusing shared holders for null, blank text and
 * the values 0 to 9999.
 */
package io.oblevik.runtime.type;

import io.oblevik.runtime.engine.types.integer.IntegerHolder;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegerType extends io.oblevik.runtime.engine.types.integer.IntegerType {
    private static final Logger log = LoggerFactory.getLogger(IntegerType.class);

    private static final int CACHE_SIZE = 10000;
    /**
     * Keeps 10000 entries under the 0.75 load factor: 10000 / 0.75 truncates to 13333, plus 1
     * gives 13334.
     */
    private static final int MAP_CAPACITY = (int) (CACHE_SIZE / 0.75f) + 1;
    private static final Map<String, IntegerHolder> CACHE = new HashMap<>(MAP_CAPACITY);
    private static final IntegerHolder NULL = new IntegerHolder(null);

    static {
        for (long i = 0; i < CACHE_SIZE; i++) {
            CACHE.put(String.valueOf(i), new IntegerHolder(i));
        }
        log.info("cached integer holders: {}", CACHE.size());
    }

    @Override
    public IntegerHolder decode(String input) {
        if (input == null) {
            return NULL;
        }
        String text = input.trim();
        if (text.isEmpty()) {
            return NULL;
        }
        // Matching is on the exact trimmed text, so '042' or '+42' miss and go to Long.valueOf,
        // which throws NumberFormatException on non-numeric text.
        IntegerHolder h = CACHE.get(text);
        if (h != null) {
            return h;
        }
        return new IntegerHolder(Long.valueOf(text));
    }
}
