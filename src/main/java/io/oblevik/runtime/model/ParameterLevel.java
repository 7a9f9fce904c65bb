/*
 * A mutable description of one parameter level: its id, order, name, type, matcher settings, match
 * mode, array and external flags, and value decoder. It is built through setters, and copy makes
 * an independent level whose fields hold the same values. toString prints a compact form that
 * shows only the optional parts that are set.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.engine.core.decoder.ValueDecoder;
import io.oblevik.runtime.engine.core.parameter.Level;
import io.oblevik.runtime.engine.core.parameter.MatchMode;

/**
 * Parameter stores these in its level list and reads isExternal and getName from them.
 */
public class ParameterLevel implements Level {

	private long id;
	private int orderNo;
	private String name;
	private String type;
	private String matcher;
	private boolean reverseMatcher;
	private String levelCreator;
	private MatchMode matchMode;
	private boolean array;
	private boolean external;
	private ValueDecoder valueDecoder;

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// The printed prefix is "MpLevel[", not the class name.
		sb.append("MpLevel[");
		sb.append("id=").append(id);
		sb.append(", orderNo=").append(orderNo);
		sb.append(", type=").append(type);
		sb.append(", name=").append(name);
		// reverseMatcher is printed only alongside a non-null matcher.
		if (matcher != null) {
			sb.append(", matcher=").append(matcher);
			sb.append(", reverseMatcher=").append(reverseMatcher);
		}
		if (valueDecoder != null) {
			// Prints only the decoder's class name, not its state.
			sb.append(", decoder=").append(valueDecoder.getClass().getSimpleName());
		}
		if (array) {
			sb.append(" array");
		}
		if (matchMode != null) {
			sb.append(' ').append(matchMode);
		}
		if (external) {
			sb.append(" ext");
		}
		sb.append(']');
		return sb.toString();
	}

	public ParameterLevel copy() {
		// Field-by-field copy through the setters; the decoder and match mode are the same object
		// references as in the source level, not clones.
		final ParameterLevel copy = new ParameterLevel();
		copy.setId(id);
		copy.setOrderNo(orderNo);
		copy.setName(name);
		copy.setType(type);
		copy.setMatcher(matcher);
		copy.setReverseMatcher(reverseMatcher);
		copy.setLevelCreator(levelCreator);
		copy.setMatchMode(matchMode);
		copy.setArray(array);
		copy.setExternal(external);
		copy.setValueDecoder(valueDecoder);
		return copy;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setOrderNo(final int orderNo) {
		this.orderNo = orderNo;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setMatcher(final String matcher) {
		this.matcher = matcher;
	}

	public void setReverseMatcher(final boolean reverseMatcher) {
		this.reverseMatcher = reverseMatcher;
	}

	public void setLevelCreator(final String levelCreator) {
		this.levelCreator = levelCreator;
	}

	public void setMatchMode(final MatchMode matchMode) {
		this.matchMode = matchMode;
	}

	public void setArray(final boolean array) {
		this.array = array;
	}

	public void setExternal(final boolean external) {
		this.external = external;
	}

	public void setValueDecoder(final ValueDecoder valueDecoder) {
		this.valueDecoder = valueDecoder;
	}

	public long getId() {
		return id;
	}

	public int getOrderNo() {
		return orderNo;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getMatcher() {
		return matcher;
	}

	@Override
	public boolean isReverseMatcher() {
		return reverseMatcher;
	}

	@Override
	public String getLevelCreator() {
		return levelCreator;
	}

	@Override
	public MatchMode getMatchMode() {
		return matchMode;
	}

	@Override
	public boolean isArray() {
		return array;
	}

	/**
	 * Not part of Level; Parameter.hasExternalStorage calls it after casting to ParameterLevel.
	 */
	public boolean isExternal() {
		return external;
	}

	@Override
	public ValueDecoder getValueDecoder() {
		return valueDecoder;
	}
}
