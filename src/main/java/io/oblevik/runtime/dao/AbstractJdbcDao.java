/*
 * Base of the JDBC DAOs. Each query call opens its own connection, binds the parameters by
 * position, maps every row and closes everything it opened. Any SQLException is rethrown as an
 * OblevikRuntimeException. placeholders builds the marker list for an IN clause.
 */
package io.oblevik.runtime.dao;

import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

/**
 * Plain JDBC queries with every value bound as a parameter.
 */
public abstract class AbstractJdbcDao {

    private final DataSource dataSource;

    protected AbstractJdbcDao(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    protected interface RowMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }

    protected <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) {
        // try-with-resources closes the result set, statement and connection even when mapping
        // throws.
        try (Connection connection = dataSource.getConnection();
                PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, so params[0] binds the first "?".
                ps.setObject(i + 1, params[i]);
            }
            List<T> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(mapper.map(rs));
                }
            }
            return rows;
        } catch (SQLException e) {
            // The message carries the SQL text but not the bound values.
            throw new OblevikRuntimeException("query failed: " + sql, e);
        }
    }

    /**
     * "?, ?, ?" for n values.
     */
    protected static String placeholders(int n) {
        // n = 0 gives an empty string, which is why callers leave out the IN clause for an empty
        // list.
        return String.join(", ", Collections.nCopies(n, "?"));
    }
}
