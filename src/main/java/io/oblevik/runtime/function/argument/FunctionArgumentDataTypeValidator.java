/*
 * Checks, before a function runs, that the passed arguments match the types its model declares,
 * and converts mismatched arguments in place. Only model functions with an argument-to-type map
 * are checked. The argument count must equal the number of declared types. Each position is then
 * paired with the map's values in iteration order. Complex types and null arguments pass
 * unchecked. Any other class mismatch is converted through the declared Type or rejected with
 * InvalidFunctionArgumentDataTypeException.
 */
package io.oblevik.runtime.function.argument;

import io.oblevik.runtime.engine.core.function.Function;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.function.FunctionInvocationInterceptor;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function argument data type validator interceptor. It validates function in the scope of expected
 * and passed arguments types.
 *
 */
public class FunctionArgumentDataTypeValidator implements FunctionInvocationInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FunctionArgumentDataTypeValidator.class);

    @Override
    public void execute(Function function, Object... args) {
        // Functions from other implementations pass through without any check.
        if (!(function instanceof io.oblevik.runtime.model.Function)) {
            return;
        }
        final io.oblevik.runtime.model.Function mpFunction = (io.oblevik.runtime.model.Function) function;
        doExecute(mpFunction, args);
    }

    private void doExecute(io.oblevik.runtime.model.Function mpFunction, Object... args) throws InvalidFunctionArgumentDataTypeException {
        final String functionName = mpFunction.getName();
        final Map<String, String> expectedArgToType = mpFunction.getArgumentToType();
        // A missing map skips validation entirely, while an empty map demands exactly zero
        // arguments.
        if (expectedArgToType == null) {
            log.warn("Missing arguments types definition for function '{}'. Skipping validation.", mpFunction.getId());
            return;
        }

        // Types are paired with arguments by the map's iteration order, so the map has to iterate
        // in parameter order for the positions to line up.
        final Collection<String> values = expectedArgToType.values();
        final String[] expectedTypes = values.toArray(new String[0]);
        log.info("Validating function '{}' arguments data types. Expected types: {}", functionName, expectedTypes);
        final int actualArgsNumber = args.length;
        final int expectedArgsNumber = expectedTypes.length;

        // Runs before the loop, so args[i] stays within the array. For example, two declared types
        // with three arguments throws InvalidFunctionArgumentsNumberException.
        validateArgsNumber(actualArgsNumber, expectedArgsNumber, functionName);

        for (int i = 0; i < expectedArgsNumber; i++) {
            validateArg(i, expectedTypes[i], args, functionName);
        }
    }

    private void validateArgsNumber(int actualArgsNumber, int expectedArgsNumber, String functionName) {
        if (actualArgsNumber != expectedArgsNumber) {
            throw new InvalidFunctionArgumentsNumberException(
                    String.format("Invalid arguments number. Expected: %s, Passed: %s for function '%s'",
                            expectedArgsNumber, actualArgsNumber, functionName));
        }
    }

    private void validateArg(int idx, String expectedTypeName, Object[] args, String functionName) {
        // An unknown type name throws here, before the complex check.
        final FunctionArgumentDataType expectedArgDataType = FunctionArgumentDataType.of(expectedTypeName);
        final boolean isExpectedArgComplex = FunctionArgumentDataType.COMPLEX_DATA_TYPES_NAMES.contains(expectedTypeName);
        if (isExpectedArgComplex) {
            return;
        }
        validateConcreteArg(idx, expectedArgDataType, args, functionName);
    }

    private void validateConcreteArg(int idx, FunctionArgumentDataType expectedArgDataType, Object[] args, String functionName) {
        // A null argument passes as no value of any type.
        final Object currentArg = args[idx];
        if (currentArg == null) {
            return;
        }
        final Class<?> actualClazz = currentArg.getClass();
        final Class<?> preferredClazz = expectedArgDataType.getPreferredClazz();

        // Requires exact class equality. An Integer passed where BIG_DECIMAL is declared goes on
        // to conversion through NumberType.
        if (actualClazz.equals(preferredClazz)) {
            return;
        }

        log.warn(
                "Passed argument of class: {} does not match expected type: {} on position {} for function '{}', trying to convert.",
                actualClazz.getName(), preferredClazz.getName(), idx, functionName);
        // A failed conversion throws inside tryConvert, so the success log and the overwrite run
        // only on a converted value.
        final Object object = tryConvert(expectedArgDataType.getType(), currentArg, preferredClazz, idx, functionName);
        log.warn("Converting argument on position {} from type {} to type {} for function {} succeeded.", idx,
                actualClazz.getName(), preferredClazz.getName(), functionName);

        // Replaces the element in the passed array, so whoever invokes the function with that same
        // array gets the converted value.
        overwriteArg(idx, args, object);
    }

    private Object tryConvert(Type<?> type, Object arg, Class<?> preferredClazz, int idx, String functionName) {
        try {
            // Only IllegalArgumentException and OblevikRuntimeException are turned into the typed
            // exception. Other runtime exceptions pass through unchanged.
            return type.convert(arg).getValue();
        } catch (IllegalArgumentException | OblevikRuntimeException e) {
            throw new InvalidFunctionArgumentDataTypeException(
                    String.format(
                            "Invalid argument data type passed on position %s for function '%s'. Passed: %s, Expected: %s",
                            idx, functionName, arg.getClass().getName(), preferredClazz.getName()));
        }
    }

    private void overwriteArg(int idx, Object[] actualArgs, Object object) {
        actualArgs[idx] = object;
    }
}
