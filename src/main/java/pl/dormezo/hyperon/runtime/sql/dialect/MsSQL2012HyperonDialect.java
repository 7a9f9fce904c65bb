/*
 * Supplies SQL Server 2012 specifics to the shared dialect: sequence values come from NEXT VALUE
 * FOR, validation runs select 1, and one index hint is registered.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.Locale;

public class MsSQL2012HyperonDialect extends DefaultDialect{

    public MsSQL2012HyperonDialect() {
        withHint("ix_pe_pid", "with(index=ix_pe_pid)");
    }

    @Override
    public String selectFromSequence(String sequenceName, String schemaName) {
        return "SELECT NEXT VALUE FOR " + concatenateSchema(schemaName, sequenceName);
    }

    @Override
    public String validationQuery() {
        return "select 1";
    }

    @Override
    public String jdbcDriverClassName() {
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.SQLServer2012Dialect";
    }
    
    /**
     * An alias found under the normalized name is returned with only its first letter lowercased,
     * so "PeParam" gives "peParam"; otherwise the whole name is lowercased with a fixed English
     * locale.
     */
    @Override
    public String table(String tableName) {
        String normalizedTableName = normalizeIdentifier(tableName);
        if (tableAliases.containsKey(normalizedTableName)) {
            return decapitalizeFirstLetter(tableAliases.get(normalizedTableName));
        }
        return tableName.toLowerCase(Locale.ENGLISH);
    }
        
    private String decapitalizeFirstLetter(String text) {
        // Null or empty text is returned as is, since str[0] would fail on it.
        if (text == null || text.length() == 0) {
            return text;
        }
        char str[] = text.toCharArray();
        str[0] = Character.toLowerCase(str[0]);
        return new String(str);
    }
}
