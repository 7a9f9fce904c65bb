/*
 * Checks the SQL fragments, the driver and dialect class names and the table aliasing of the
 * dialect, and the value equality of user region versions.
 */
package pl.dormezo.hyperon.runtime;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.UserRegionVersion;
import pl.dormezo.hyperon.runtime.sql.dialect.DefaultDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.MsSQL2012HyperonDialect;

class HyperonTest {

    @Test
    void msSqlDialect() {
        DefaultDialect d = new MsSQL2012HyperonDialect();
        // Without a schema the sequence name stands alone, and with one it is prefixed as
        // schema.sequence.
        assertEquals("SELECT NEXT VALUE FOR seq", d.selectFromSequence("seq", null));
        assertEquals("SELECT NEXT VALUE FOR s.seq", d.selectFromSequence("seq", "s"));
        assertEquals("select 1", d.validationQuery());
        assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", d.jdbcDriverClassName());
        assertEquals("org.hibernate.dialect.SQLServer2012Dialect", d.hibernateDialect());
        assertEquals("with(index=ix_pe_pid)", d.hint("ix_pe_pid"));
        // The alias is registered for param_entry. Lookups ignore case, and the alias comes back
        // with its first letter lowercased, while other table names come back fully lowercased.
        d.withTableAlias("param_entry", "PE_Alias");
        assertEquals("pE_Alias", d.table("Param_Entry"));
        assertEquals("other_table", d.table("Other_TABLE"));
    }

    @Test
    void userRegionVersion() {
        RegionVersion rv = new RegionVersion("P", "R", "V");
        UserRegionVersion u = new UserRegionVersion("u", rv), same = new UserRegionVersion("u", new RegionVersion("P", "R", "V"));
        // The profile code is taken from the wrapped region version.
        assertEquals("P", u.getProfileCode());
        // Instances with an equal user and equal region version fields are equal and hash alike,
        // and changing the user or the version breaks equality.
        assertEquals(u, same);
        assertEquals(u.hashCode(), same.hashCode());
        assertNotEquals(u, new UserRegionVersion("x", rv));
        assertNotEquals(u, new UserRegionVersion("u", new RegionVersion("P", "R", "W")));
    }
}
