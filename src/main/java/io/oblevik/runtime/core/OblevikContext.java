/*
 * Holds caller-supplied values keyed by path and exposes one static set of types shared by every
 * instance. The engine reads input level values through get. It resolves a level's or attribute's
 * type code through getType, which maps eight lower-case codes onto that shared set.
 */
package io.oblevik.runtime.core;

import io.oblevik.runtime.engine.core.context.ParamContext;
import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.types.date.DateType;
import io.oblevik.runtime.engine.types.date.LocalDateType;
import io.oblevik.runtime.engine.types.datetime.DatetimeType;
import io.oblevik.runtime.engine.types.datetime.LocalDateTimeType;
import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.engine.types.string.StringType;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.type.BooleanType;
import io.oblevik.runtime.type.IntegerType;
import io.oblevik.runtime.type.TypesDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by path, filled by the caller. It also serves the one bundle of types the runtime uses.
 */
public class OblevikContext implements ParamContext {

    /**
     * Built once when the class loads; every static getter below and getType hand out these same
     * instances, so all contexts and callers share them.
     */
    private static final TypesDto TYPES = TypesDto.builder()
            .stringType(new StringType())
            .numberType(new NumberType())
            .integerType(new IntegerType())
            .booleanType(new BooleanType())
            .dateType(new DateType())
            .datetimeType(new DatetimeType())
            .localDateType(new LocalDateType())
            .localDateTimeType(new LocalDateTimeType())
            .build();

    /**
     * A plain HashMap: a path may be set to null, setting an existing path replaces its value, and
     * instances are not synchronized.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Returns this so calls chain, e.g. new OblevikContext().set("a", 1).set("b", 2).
     */
    public OblevikContext set(String path, Object value) {
        values.put(path, value);
        return this;
    }

    /**
     * Gives null both for a path never set and for a path set to null; readInputs treats both as
     * no value.
     */
    public Object get(String path) {
        return values.get(path);
    }

    public static TypesDto getTypes() {
        return TYPES;
    }

    public static StringType getStringType() {
        return TYPES.getStringType();
    }

    public static NumberType getNumberType() {
        return TYPES.getNumberType();
    }

    public static IntegerType getIntegerType() {
        return TYPES.getIntegerType();
    }

    public static BooleanType getBooleanType() {
        return TYPES.getBooleanType();
    }

    public static DateType getDateType() {
        return TYPES.getDateType();
    }

    public static DatetimeType getDatetimeType() {
        return TYPES.getDatetimeType();
    }

    /**
     * The type of a level or attribute by its lower-case code, e.g. "string" or "localdate".
     */
    public static Type<?> getType(String code) {
        // Matching is exact and case-sensitive, so "String" falls to the default and throws; a
        // null code makes the String switch throw NullPointerException.
        switch (code) {
            case "string": return TYPES.getStringType();
            case "number": return TYPES.getNumberType();
            case "integer": return TYPES.getIntegerType();
            case "boolean": return TYPES.getBooleanType();
            case "date": return TYPES.getDateType();
            case "datetime": return TYPES.getDatetimeType();
            case "localdate": return TYPES.getLocalDateType();
            case "localdatetime": return TYPES.getLocalDateTimeType();
            default: throw new OblevikRuntimeException("Unknown type: " + code);
        }
    }

    @Override
    public String toString() {
        // Appends the map's own text, e.g. OblevikContext{a=1}; entry order follows the HashMap
        // and is not fixed.
        return "OblevikContext" + values;
    }
}
