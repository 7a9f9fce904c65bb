/*
 * Loads function definitions by name. Each row is built into a GroovyFunction, a PythonFunction or
 * a plain Function according to its type text. When arg_types is set, the comma-separated argument
 * names are paired by position with the comma-separated types. The non-ctx names take the types in
 * order, and the resulting map is set on the function.
 */
package io.oblevik.runtime.dao;

import io.oblevik.runtime.engine.core.function.UnknownFunctionException;
import io.oblevik.runtime.engine.util.EngineUtil;
import io.oblevik.runtime.function.log.FunctionLogLevel;
import io.oblevik.runtime.helper.StrUtil;
import io.oblevik.runtime.model.Function;
import io.oblevik.runtime.model.GroovyFunction;
import io.oblevik.runtime.model.PythonFunction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

public class FunctionJdbcDao extends AbstractJdbcDao {

    /**
     * The context argument name, which takes no type and is removed before names are paired with
     * types.
     */
    private static final String CTX = "ctx";

    public FunctionJdbcDao(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * The function stored under the name, or null.
     */
    public Function getFunction(String name) {
        List<Function> functions = query(
                "select id, impl_id, name, type, args, arg_types, body, log_level, last_update from function_def where name = ?",
                this::toFunction, name);
        // The query has no order, so if several rows share the name, which one is returned is not
        // defined.
        return functions.isEmpty() ? null : functions.get(0);
    }

    /**
     * The function's declared argument names in order, ctx included.
     */
    public List<String> getArgumentsForFunction(String name) {
        Function function = getFunction(name);
        if (function == null) {
            throw new UnknownFunctionException("Unknown function: " + name);
        }
        // Names keep their stored order. A null or empty args column gives an empty list.
        return split(function.getArgs());
    }

    private Function toFunction(ResultSet rs) throws SQLException {
        int id = rs.getInt("id");
        int implId = rs.getInt("impl_id");
        String name = rs.getString("name");
        String type = rs.getString("type");
        String args = rs.getString("args");
        String body = rs.getString("body");
        FunctionLogLevel logLevel = FunctionLogLevel.of(rs.getString("log_level"));
        java.util.Date lastUpdate = rs.getTimestamp("last_update");
        Function function;
        // The type is compared ignoring case, so "Groovy" and "GROOVY" also build a
        // GroovyFunction.
        if ("groovy".equalsIgnoreCase(type)) {
            function = new GroovyFunction(id, implId, name, args, body, lastUpdate, logLevel);
        } else if ("python".equalsIgnoreCase(type)) {
            function = new PythonFunction(id, implId, name, args, body, lastUpdate, logLevel);
        } else {
            // Any other type keeps its text; OblevikEngine.call throws for such a function.
            function = new Function(id, implId, name, type, lastUpdate, logLevel);
        }
        String argTypes = rs.getString("arg_types");
        if (!StrUtil.isEmpty(argTypes)) {
            function.setArgumentToType(argumentToType(split(args), split(argTypes)));
        }
        return function;
    }

    /**
     * Pairs the non-ctx argument names, in order, with the stored types.
     */
    private static Map<String, String> argumentToType(List<String> args, List<String> types) {
        // The copy keeps the caller's list intact, and remove(Object) drops only the first "ctx".
        List<String> names = new ArrayList<>(args);
        names.remove(CTX);
        Map<String, String> argumentToType = new LinkedHashMap<>();
        // Pairing stops at the shorter list, e.g. args "ctx, a, b" with types "string" give
        // {a=string}.
        for (int i = 0; i < names.size() && i < types.size(); i++) {
            argumentToType.put(names.get(i), types.get(i));
        }
        return argumentToType;
    }

    private static List<String> split(String text) {
        if (StrUtil.isEmpty(text)) {
            return Collections.emptyList();
        }
        // Each piece is trimmed, e.g. "a, b" gives [a, b].
        return Arrays.stream(EngineUtil.split(text, ',')).map(String::trim).collect(Collectors.toList());
    }
}
