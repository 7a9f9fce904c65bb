package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * SQL that differs between databases. Table aliases and hints are registered fluently, keyed by
 * the normalized (upper-case) name.
 */
public abstract class DefaultDialect {

    protected final Map<String, String> tableAliases = new HashMap<>();
    protected final Map<String, String> hints = new HashMap<>();

    public abstract String selectFromSequence(String sequenceName, String schemaName);

    public abstract String validationQuery();

    public abstract String jdbcDriverClassName();

    public abstract String hibernateDialect();

    public DefaultDialect withTableAlias(String tableName, String alias) {
        tableAliases.put(normalizeIdentifier(tableName), alias);
        return this;
    }

    public DefaultDialect withHint(String key, String hint) {
        hints.put(normalizeIdentifier(key), hint);
        return this;
    }

    /**
     * The hint registered under the key, or an empty text.
     */
    public String hint(String key) {
        return hints.getOrDefault(normalizeIdentifier(key), "");
    }

    /**
     * The table's alias, or its normalized name.
     */
    public String table(String tableName) {
        String normalized = normalizeIdentifier(tableName);
        return tableAliases.getOrDefault(normalized, normalized);
    }

    protected String concatenateSchema(String schemaName, String sequenceName) {
        return schemaName == null || schemaName.trim().isEmpty() ? sequenceName : schemaName + "." + sequenceName;
    }

    protected String normalizeIdentifier(String identifier) {
        return identifier.trim().toUpperCase(Locale.ENGLISH);
    }
}
