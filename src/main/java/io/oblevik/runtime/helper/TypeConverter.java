/*
 * A single shared converter with no state of its own. Each to*Holder method unwraps a ValueHolder
 * to its raw value and passes the result to the matching type that OblevikContext serves. Each
 * get* method then reads a plain Java value out of the holder it gets from that conversion.
 */
package io.oblevik.runtime.helper;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.types.bool.BooleanHolder;
import io.oblevik.runtime.engine.types.date.DateHolder;
import io.oblevik.runtime.engine.types.integer.IntegerHolder;
import io.oblevik.runtime.engine.types.number.NumberHolder;
import io.oblevik.runtime.engine.types.string.StringHolder;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Converts any object or holder through the types that OblevikContext serves; a holder is
 * unwrapped first.
 */
public final class TypeConverter {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final TypeConverter INSTANCE = new TypeConverter();

    private TypeConverter() {
    }

    public static TypeConverter getInstance() {
        return INSTANCE;
    }

    public StringHolder toStringHolder(Object obj) {
        return OblevikContext.getStringType().convert(unwrap(obj));
    }

    public NumberHolder toNumberHolder(Object obj) {
        return OblevikContext.getNumberType().convert(unwrap(obj));
    }

    public IntegerHolder toIntegerHolder(Object obj) {
        return OblevikContext.getIntegerType().convert(unwrap(obj));
    }

    public BooleanHolder toBooleanHolder(Object obj) {
        return OblevikContext.getBooleanType().convert(unwrap(obj));
    }

    public DateHolder toDateHolder(Object obj) {
        return OblevikContext.getDateType().convert(unwrap(obj));
    }

    /**
     * Converts through the datetime type but returns the same DateHolder class as toDateHolder.
     */
    public DateHolder toDatetimeHolder(Object obj) {
        return OblevikContext.getDatetimeType().convert(unwrap(obj));
    }

    /**
     * Unwraps one level only: a holder becomes its getValue result, and any other object, null
     * included, passes through as is.
     */
    private static Object unwrap(Object obj) {
        return obj instanceof ValueHolder ? ((ValueHolder) obj).getValue() : obj;
    }

    public String getString(Object obj) {
        return toStringHolder(obj).getString();
    }

    /**
     * getDecimal and getNumber both go through the number type; one reads the BigDecimal and the
     * other the double value.
     */
    public BigDecimal getDecimal(Object obj) {
        return toNumberHolder(obj).getBigDecimal();
    }

    public double getNumber(Object obj) {
        return toNumberHolder(obj).doubleValue();
    }

    public Integer getInteger(Object obj) {
        return toIntegerHolder(obj).getInteger();
    }

    public Long getLong(Object obj) {
        return toIntegerHolder(obj).getLong();
    }

    public Date getDate(Object obj) {
        return toDateHolder(obj).getDate();
    }

    public boolean getBoolean(Object obj) {
        return toBooleanHolder(obj).booleanValue();
    }
}
