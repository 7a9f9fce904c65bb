package io.oblevik.runtime.engine.util;

import java.util.Collection;

public final class Printer {

    private Printer() {
    }

    /**
     * The title with the item count, then one item per line.
     */
    public static String print(Collection<?> items, String title) {
        StringBuilder sb = new StringBuilder(title).append(" (").append(items.size()).append("):");
        for (Object item : items) {
            sb.append(System.lineSeparator()).append("  ").append(item);
        }
        return sb.toString();
    }
}
