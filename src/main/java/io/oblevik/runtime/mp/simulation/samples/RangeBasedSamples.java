/*
 * Describes a sampling range by its element type, min, max, step and optional step type.
 * iterator() turns the range into values by picking a range iterator that matches the type
 * exactly. The getters are what those iterators read the bounds from.
 */
package io.oblevik.runtime.mp.simulation.samples;

import io.oblevik.runtime.mp.simulation.samples.iterator.BigDecimalRangeIterator;
import io.oblevik.runtime.mp.simulation.samples.iterator.DateRangeIterator;
import io.oblevik.runtime.mp.simulation.samples.iterator.IntegerRangeIterator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public class RangeBasedSamples<V> implements Samples<V> {

	private V min;

	private V max;

	private BigDecimal step;

	private Class<V> type;

	/**
	 * Set only by the five-argument constructor, otherwise null.
	 */
	private String stepType;

	public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step) {
		this.type = type;
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step, String stepType) {
		this(type, min, max, step);
		this.stepType = stepType;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Iterator<V> iterator() {
		// Class.equals matches exact classes only, so a subclass such as java.sql.Date falls
		// through to the exception.
		if (BigDecimal.class.equals(type)) {
			return (Iterator<V>) new BigDecimalRangeIterator((RangeBasedSamples<BigDecimal>) this);
		}
		if (Integer.class.equals(type)) {
			return (Iterator<V>) new IntegerRangeIterator((RangeBasedSamples<Integer>) this);
		}
		if (Date.class.equals(type)) {
			// A missing step type is passed to the date iterator as an empty string rather than
			// null.
			return (Iterator<V>) new DateRangeIterator((RangeBasedSamples<Date>) this, this.stepType == null ? "" : this.stepType);
		}
		// An unsupported type is rejected only here, when iteration is requested, not at
		// construction.
		throw new RangeBasedSamplesException("input series cannot be used for iteration or is not correctly defined in Context");
	}

	public V getMin() {
		return min;
	}

	public V getMax() {
		return max;
	}

	public BigDecimal getStep() {
		return step;
	}

	public Class<V> getType() {
		return type;
	}

	public String getStepType() {
		return stepType;
	}


}
