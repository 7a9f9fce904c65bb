package io.oblevik.runtime.helper;

public final class SqlUtil {

    private SqlUtil() {
    }

    /**
     * The query on one line, each run of whitespace made one space.
     */
    public static String printInline(String sql) {
        return sql != null ? sql.trim().replaceAll("\\s+", " ") : null;
    }
}
