/*
 * Warms a function by calling it once through the engine with a fresh context. Each declared
 * argument other than "ctx" is passed as null, and the argument names come from the DAO. Every
 * RuntimeException is caught and logged here, so failures never reach the caller's failure
 * handling and pause.
 */
package io.oblevik.runtime.prefetch;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.dao.FunctionJdbcDao;
import io.oblevik.runtime.engine.core.function.UnknownFunctionException;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionInitializerImpl implements Initializer {

    private static final Logger log = LoggerFactory.getLogger(FunctionInitializerImpl.class);

    /**
     * Argument name dropped from the list, because a context object is passed separately in every
     * call.
     */
    private static final String CTX_STRING_REPRESENTATION = "ctx";

    private final OblevikEngine engine;
    private final FunctionJdbcDao functionJdbcDao;

    @Override
    public void initialize(String item) {
        try {
            List<String> argumentsForFunction = getArgumentsListWithoutCtx(item);
            createProperEngineCall(item, argumentsForFunction);
        } catch (UnknownFunctionException e) {
            log.warn("function not found: {}", item);
            log.error("failed to initialize", e);
            log.error(e.getMessage(), e);
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }
    }

    private List<String> getArgumentsListWithoutCtx(String item) {
        // Example: declared arguments ["ctx", "a", "b"] become [null, null].
        List<String> argumentsForFunction = functionJdbcDao.getArgumentsForFunction(item);
        // every non-ctx argument is passed as null
        return argumentsForFunction
                .stream()
                .filter(argument -> !argument.equals(CTX_STRING_REPRESENTATION))
                .<String>map(arg -> null)
                .collect(Collectors.toList());
    }

    private void createProperEngineCall(String functionName, List<String> argumentsForFunction) {
        // With no remaining arguments the function is called without varargs. Otherwise the null
        // list is spread as arguments.
        if (argumentsForFunction.isEmpty()) {
            engine.call(functionName, new OblevikContext());
        } else {
            engine.call(functionName, new OblevikContext(), argumentsForFunction.toArray());
        }
    }

    public FunctionInitializerImpl(OblevikEngine engine, FunctionJdbcDao functionJdbcDao) {
        this.engine = engine;
        this.functionJdbcDao = functionJdbcDao;
    }
}
