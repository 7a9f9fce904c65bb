package io.oblevik.runtime.engine.core.type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One typed value. A holder of null is valid and compares before any value.
 */
public interface ValueHolder extends Comparable<ValueHolder> {

    Object getValue();

    boolean isComparable();

    String getString();

    BigDecimal getBigDecimal();

    Integer getInteger();

    Long getLong();

    Double getDouble();

    Boolean getBoolean();

    Date getDate();

    int intValue();

    long longValue();

    double doubleValue();

    boolean booleanValue();
}
