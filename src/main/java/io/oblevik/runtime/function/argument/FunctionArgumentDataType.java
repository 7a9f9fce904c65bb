/*
 * Maps each argument type name used in function definitions to the Java class an argument should
 * have and to the engine Type that can convert a value into that class. The three object-like
 * entries have no Type. They are gathered in COMPLEX_DATA_TYPES_NAMES so that the validator skips
 * them before any conversion. Lookup by name is exact and case-sensitive.
 */
package io.oblevik.runtime.function.argument;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.types.date.DateType;
import io.oblevik.runtime.engine.types.date.LocalDateType;
import io.oblevik.runtime.engine.types.datetime.LocalDateTimeType;
import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.engine.types.string.StringType;
import io.oblevik.runtime.type.BooleanType;
import io.oblevik.runtime.type.IntegerType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

public enum FunctionArgumentDataType {

    BOOLEAN("BOOLEAN", Boolean.class, new BooleanType()),
    INTEGER("INTEGER", Integer.class, new IntegerType()),
    BIG_DECIMAL("BIG_DECIMAL", BigDecimal.class, new NumberType()),
    DATE("DATE", Date.class, new DateType()),
    LOCALDATE("LOCALDATE", LocalDate.class, new LocalDateType()),
    LOCALDATETIME("LOCALDATETIME", LocalDateTime.class, new LocalDateTimeType()),
    STRING("STRING", String.class, new StringType()),
    /**
     * This entry and the two after it have no converting Type, so getType returns null for them.
     * The validator checks the complex set before it calls getType.
     */
    OBJECT("OBJECT", Object.class, null),
    SPECIFIED_CLASS("SPECIFIED_CLASS", Object.class, null),
    EXTERNAL_CLASS("EXTERNAL_CLASS", Object.class, null)
    ;

    /**
     * Filled in the static block, which runs after all the constants exist, and then wrapped as
     * unmodifiable.
     */
    public static final Set<String> COMPLEX_DATA_TYPES_NAMES;

    static {
        Set<String> complexDataTypesNames = new HashSet<>();
        complexDataTypesNames.add(OBJECT.getName());
        complexDataTypesNames.add(SPECIFIED_CLASS.getName());
        complexDataTypesNames.add(EXTERNAL_CLASS.getName());
        COMPLEX_DATA_TYPES_NAMES = Collections.unmodifiableSet(complexDataTypesNames);
    }

    private final String name;
    private final Class<?> preferredClazz;
    private final Type<?> type;

    /**
     * Compares with equals against the declared name. So "string" or null finds nothing and throws
     * InvalidFunctionArgumentDataTypeException naming the value passed in.
     */
    public static FunctionArgumentDataType of(String name) {
        return Stream.of(values())
                .filter(value -> value.getName().equals(name))
                .findFirst()
                .orElseThrow(() -> new InvalidFunctionArgumentDataTypeException(
                        String.format("Invalid function argument data type name passed: %s.", name)));
    }

    public String getName() {
        return name;
    }

    public Class<?> getPreferredClazz() {
        return preferredClazz;
    }

    public Type<?> getType() {
        return type;
    }

    FunctionArgumentDataType(String name, Class<?> preferredClazz, Type<?> type) {
        this.name = name;
        this.preferredClazz = preferredClazz;
        this.type = type;
    }
}
