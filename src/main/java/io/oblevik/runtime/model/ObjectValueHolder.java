/*
 * Wraps any Object and answers each typed accessor by running the value through a single shared
 * TypeConverter. No result is cached, so every call converts again. The primitive accessors go
 * through intermediate holders, while most of the boxed ones call the converter's direct getters.
 * Only getValue returns the wrapped object unchanged.
 */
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
	 * One converter instance obtained once and shared by every holder.
	 */
	private final static TypeConverter converter = TypeConverter.getInstance();
	private final Object value;

	public ObjectValueHolder(final Object value) {
		this.value = value;
	}

	@Override
	public boolean isComparable() {
		// Decided only by the wrapped value's runtime type; a null value is not an instance of
		// Comparable, so it gives false.
		return value instanceof Comparable;
	}

	@Override
	public int intValue() {
		// int and long are both read from the same integer holder; double is read from a number
		// holder instead.
		return converter.toIntegerHolder(value).intValue();
	}

	@Override
	public long longValue() {
		return converter.toIntegerHolder(value).longValue();
	}

	@Override
	public double doubleValue() {
		return converter.toNumberHolder(value).doubleValue();
	}

	@Override
	public Integer getInteger() {
		return converter.getInteger(value);
	}

	@Override
	public Long getLong() {
		return converter.getLong(value);
	}

	@Override
	public Double getDouble() {
		// Unlike getInteger and getLong, the boxed Double comes from the number holder rather than
		// a direct converter getter.
		return converter.toNumberHolder(value).getDouble();
	}

	@Override
	public Boolean getBoolean() {
		return converter.toBooleanHolder(value).getBoolean();
	}

	@Override
	public boolean booleanValue() {
		// The primitive form uses converter.getBoolean, while getBoolean above goes through a
		// boolean holder; the two paths differ.
		return converter.getBoolean(value);
	}

	@Override
	public BigDecimal getBigDecimal() {
		return converter.getDecimal(value);
	}

	@Override
	public Date getDate() {
		return converter.getDate(value);
	}

	@Override
	public String getString() {
		return converter.getString(value);
	}

	@Override
	public Object getValue() {
		// The raw wrapped object, with no conversion.
		return value;
	}

}
