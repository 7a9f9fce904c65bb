package io.oblevik.runtime.model;

import io.oblevik.runtime.engine.core.type.AbstractValueHolder;
import io.oblevik.runtime.helper.TypeConverter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Value holder backed by an arbitrary Object; all conversions are delegated to {@link TypeConverter}.
 */
public class ObjectValueHolder extends AbstractValueHolder {

	/**
	 * One converter instance shared by all holders.
	 */
	private final static TypeConverter type = TypeConverter.getInstance();
	private final Object value;

	public ObjectValueHolder(final Object value) {
		this.value = value;
	}

	@Override
	public boolean isComparable() {
		// False for a null value, since null is not an instance of anything.
		return value instanceof Comparable;
	}

	@Override
	public int intValue() {
		return type.toIntegerHolder(value).intValue();
	}

	@Override
	public long longValue() {
		return type.toIntegerHolder(value).longValue();
	}

	@Override
	public double doubleValue() {
		return type.toNumberHolder(value).doubleValue();
	}

	@Override
	public Integer getInteger() {
		return type.getInteger(value);
	}

	@Override
	public Long getLong() {
		return type.getLong(value);
	}

	@Override
	public Double getDouble() {
		return type.toNumberHolder(value).getDouble();
	}

	@Override
	public Boolean getBoolean() {
		return type.toBooleanHolder(value).getBoolean();
	}

	@Override
	public boolean booleanValue() {
		// Uses a different conversion call than getBoolean, which goes through the boolean holder.
		return type.getBoolean(value);
	}

	@Override
	public BigDecimal getBigDecimal() {
		return type.getDecimal(value);
	}

	@Override
	public Date getDate() {
		return type.getDate(value);
	}

	@Override
	public String getString() {
		return type.getString(value);
	}

	@Override
	public Object getValue() {
		// Returns the wrapped object as given, without conversion.
		return value;
	}

}
