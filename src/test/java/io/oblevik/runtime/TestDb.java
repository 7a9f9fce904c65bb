/*
 * Builds a fresh in-memory H2 database on each call, loads the runtime schema and then the named
 * classpath scripts, and runs further SQL text on it. A script is split into statements that run
 * one by one on a single connection.
 */
package io.oblevik.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * A new H2 database in memory with the runtime's schema, and SQL scripts run on it; a statement
 * ends with a semicolon at the end of a line.
 */
public final class TestDb {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private TestDb() {
    }

    public static DataSource create(String... resources) {
        JdbcDataSource ds = new JdbcDataSource();
        // The next counter value gives each call its own database name, and DB_CLOSE_DELAY=-1
        // keeps the in-memory data alive after its connections close.
        ds.setURL("jdbc:h2:mem:oblevik" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        run(ds, resource("/oblevik-schema.sql"));
        for (String r : resources) {
            run(ds, resource(r));
        }
        return ds;
    }

    public static void run(DataSource ds, String script) {
        try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
            // Splits only where a semicolon ends a line, so a semicolon inside a line stays in its
            // statement.
            for (String sql : script.split("(?m);\\s*$")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resource(String name) {
        try (InputStream in = TestDb.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
