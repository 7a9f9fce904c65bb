/*
 * Builds every ValueHolder accessor on getValue, which subclasses supply. Each typed getter goes
 * through as, which returns null for a null value and the value itself when it already has the
 * asked class, and throws otherwise; numeric getters then widen or narrow that Number, and the
 * primitive forms turn null into 0 or false.
 */
package io.oblevik.runtime.engine.core.type;

import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Defaults that read the held value: numbers convert to every numeric form, a Boolean and a Date
 * give themselves, and any other conversion throws.
 */
public abstract class AbstractValueHolder implements ValueHolder {

    @Override
    public boolean isComparable() {
        return getValue() instanceof Comparable;
    }

    @Override
    public String getString() {
        return getValue() != null ? String.valueOf(getValue()) : null;
    }

    @Override
    public BigDecimal getBigDecimal() {
        Number n = number();
        // Any other Number becomes a BigDecimal through its text: a Long 12 gives 12, and a Double
        // 0.1 gives exactly 0.1 rather than its binary expansion.
        return n == null || n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
    }

    @Override
    public Integer getInteger() {
        Number n = number();
        // Narrows, so a Long beyond the int range wraps around.
        return n != null ? n.intValue() : null;
    }

    @Override
    public Long getLong() {
        Number n = number();
        return n != null ? n.longValue() : null;
    }

    @Override
    public Double getDouble() {
        Number n = number();
        return n != null ? n.doubleValue() : null;
    }

    @Override
    public Boolean getBoolean() {
        return (Boolean) as(Boolean.class);
    }

    @Override
    public Date getDate() {
        return (Date) as(Date.class);
    }

    @Override
    public int intValue() {
        Number n = number();
        return n != null ? n.intValue() : 0;
    }

    @Override
    public long longValue() {
        Number n = number();
        return n != null ? n.longValue() : 0L;
    }

    @Override
    public double doubleValue() {
        Number n = number();
        return n != null ? n.doubleValue() : 0d;
    }

    @Override
    public boolean booleanValue() {
        return Boolean.TRUE.equals(getBoolean());
    }

    private Number number() {
        return (Number) as(Number.class);
    }

    private Object as(Class<?> clazz) {
        Object value = getValue();
        // Null passes for every class; a Boolean asked for a Number, or a LocalDate asked for a
        // Date, throws.
        if (value == null || clazz.isInstance(value)) {
            return value;
        }
        throw new OblevikRuntimeException("conversion to " + clazz.getSimpleName() + " not supported for: " + this);
    }

    /**
     * Null first; values of one comparable class by their natural order, others by their text.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareTo(ValueHolder other) {
        Object a = getValue();
        Object b = other != null ? other.getValue() : null;
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Values of different classes fall back to text order: a Long 10 against a BigDecimal 9
        // compares "10" with "9" and sorts first.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    @Override
    public boolean equals(Object obj) {
        // Holders of different classes match when their values do, e.g. a DateHolder and a
        // DatetimeHolder on the same Date; a Long 5 and a BigDecimal 5 do not, since Long.equals
        // rejects other classes.
        return obj instanceof ValueHolder && Objects.equals(getValue(), ((ValueHolder) obj).getValue());
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both use only the value.
        return Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getValue() + "]";
    }
}
