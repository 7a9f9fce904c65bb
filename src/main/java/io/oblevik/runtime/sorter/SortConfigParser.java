/*
 * Turns sort text into a SortConfig by looking up each comma-separated item's code in the
 * code-to-index map and reading an optional direction. parseSafe wraps parse, so a rejected item
 * is logged and gives null instead of an exception.
 */
package io.oblevik.runtime.sorter;

import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses sort text such as "code1 desc, code2" against the level indexes by code.
 */
public class SortConfigParser {

    private static final Logger log = LoggerFactory.getLogger(SortConfigParser.class);

    private final String sortText;
    private final Map<String, Integer> code2outIx;

    public SortConfigParser(String sortText, Map<String, Integer> code2outIx) {
        this.sortText = sortText;
        this.code2outIx = code2outIx;
    }

    /**
     * Bad text is logged and gives null, so the entries stay unsorted.
     */
    public SortConfig parseSafe() {
        try {
            return parse();
        } catch (OblevikRuntimeException e) {
            log.error("invalid sort text: {}", sortText, e);
            return null;
        }
    }

    /**
     * Each item is trimmed and split on whitespace. One token is a code, a second must be asc or
     * desc in any case, and more tokens are rejected. For example "w desc, v" with w→2 and v→1
     * gives indexes [2, 1] and descending [true, false].
     */
    private SortConfig parse() {
        String[] items = sortText.split(",");
        String[] codes = new String[items.length];
        int[] indexes = new int[items.length];
        boolean[] descending = new boolean[items.length];
        for (int k = 0; k < items.length; k++) {
            String[] tokens = items[k].trim().split("\\s+");
            Integer ix = code2outIx.get(tokens[0]);
            if (ix == null || tokens.length > 2 || (tokens.length == 2 && !tokens[1].matches("(?i)asc|desc"))) {
                throw new OblevikRuntimeException("Invalid sort item: " + items[k]);
            }
            codes[k] = tokens[0];
            indexes[k] = ix;
            descending[k] = tokens.length == 2 && tokens[1].equalsIgnoreCase("desc");
        }
        return new SortConfig(codes, indexes, descending);
    }
}
