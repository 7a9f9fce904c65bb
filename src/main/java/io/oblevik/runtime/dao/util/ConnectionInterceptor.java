/*
 * Contract for getting a JDBC connection from a given DataSource and later handing that connection
 * back.
 */
package io.oblevik.runtime.dao.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;
import javax.validation.constraints.NotNull;

public interface ConnectionInterceptor {
    Connection getConnection(@NotNull DataSource source) throws SQLException;

    void releaseConnection(Connection connection);
}
