/*
 * Holds one row of a parameter as an array of level values, plus an id that is set after
 * construction. applyLevelMapper replaces the array with a reordered or narrowed copy chosen by a
 * LevelMapper. intern swaps each non-null value for its canonical pooled String, in place.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.alias.LevelMapper;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;

import java.util.Arrays;

public class MpParameterEntry implements ParameterEntry {

	private long id;
	private String[] levels;

	public MpParameterEntry(final String[] levels) {
		this.levels = levels;
	}

	public void applyLevelMapper(LevelMapper mapper) {
		// The new array takes the mapper's size; slot i takes old slot mapIndex(i), so a mapping
		// of {2,0} keeps the third and first values, in that order.
		final String[] dst = new String[mapper.size()];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = levels[mapper.mapIndex(i)];
		}
		levels = dst;
	}

	/**
	 * Changes the existing array in place, so any holder of that same array sees the interned
	 * values.
	 */
	public void intern() {
		if (levels != null) {
			for (int i = 0; i < levels.length; i++) {
				if (levels[i] != null) {
					levels[i] = levels[i].intern();
				}
			}
		}
	}

	@Override
	public String toString() {
		return "MpParameterEntry[#" + id + " " + Arrays.toString(levels) + "]";
	}

	public long getId() {
		return id;
	}

	@Override
	public String[] getLevels() {
		// Returns the internal array itself, not a copy.
		return levels;
	}

	public void setId(final long id) {
		this.id = id;
	}
}
