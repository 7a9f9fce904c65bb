/*
 * Describes a parameter table: an ordered list of levels, in which the first inputLevels are
 * inputs and the rest are outputs. It also holds its entries, flags, sort settings,
 * external-source queries and load metadata. A loader fills it through the setters, addLevel and
 * addEntry. It must then call postprocess, which parses the sort text against output-relative
 * level indexes and builds the name-to-index map for input levels. getInputLevelIndex and
 * getInputLevel only work after that call. toString gives a one-line summary that shows only the
 * flags that are set.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.alias.LevelMapper;
import io.oblevik.runtime.engine.core.parameter.Level;
import io.oblevik.runtime.engine.core.parameter.ParameterEntry;
import io.oblevik.runtime.exception.OblevikRuntimeException;
import io.oblevik.runtime.helper.SqlUtil;
import io.oblevik.runtime.sorter.SortConfig;
import io.oblevik.runtime.sorter.SortConfigParser;
import io.oblevik.runtime.utils.HprDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Parameter implements io.oblevik.runtime.engine.core.parameter.Parameter, Element {
	/**
	 * Array values are split on this character unless setArraySeparator gives another one.
	 */
	public static final char DEFAULT_ARRAY_SEPARATOR = ',';

	private int id;
	private String name;
	/**
	 * Input levels come first, then output levels; getOutputLevel and postprocess both rely on
	 * this order.
	 */
	private final List<Level> levels = new ArrayList<>();
	/**
	 * Stays empty until postprocess runs.
	 */
	private final Map<String, Integer> inputLevelIndexMap = new HashMap<>();
	private final Collection<ParameterEntry> entries = new ArrayList<>();
	/**
	 * How many of the leading entries in levels are inputs.
	 */
	private int inputLevels;
	private boolean nullable;
	private boolean dictionary;
	/**
	 * Starts true; toString shows "nocache" only when it is set to false.
	 */
	private boolean cacheable = true;
	private char arraySeparator = DEFAULT_ARRAY_SEPARATOR;

	/**
	 * Raw sort text; it only becomes the sort field when postprocess runs.
	 */
	private String sortText;
	private SortConfig sort;

	private Date lastUpdate;
	private int regionVersionId;
	/**
	 * A stored count, set on its own and not derived from entries.size().
	 */
	private int entriesCount;
	private int mid;
	private LevelMapper levelMapper;
	private boolean slave;
	private String masterName;
	private boolean distinct;
	private boolean externalSource;
	private String externalInMemQuery;
	private String externalNonMemQuery;
	private String externalDataSource;
	private boolean autoRefresh;
	private String autoRefreshPeriod;
	private Date loadedAt;
	private String digest;
	private Parameter metadata;

	/**
	 * Final initialization steps.
	 */
	public void postprocess() {
		// Maps each level name to its position relative to the first output level. With levels a,
		// b, c and two inputs, this gives a=-2, b=-1, c=0. If two levels share a name, the later
		// one wins.
		final Map<String, Integer> code2outIx = new TreeMap<>();
		for (int i = 0; i < levels.size(); i++) {
			final String code = levels.get(i).getName();
			code2outIx.put(code, i - inputLevels);
		}
		if (sortText != null) {
			// Replaces any SortConfig set earlier through setSort whenever sortText is non-null.
			sort = new SortConfigParser(sortText, code2outIx).parseSafe();
		}

		// Needs inputLevels to be no more than the level count; otherwise getLevel throws on the
		// first missing index. Calling postprocess again overwrites the same keys.
		for (int i = 0; i < getInputLevels(); i++) {
			final ParameterLevel parameterLevel = getLevel(i);
			inputLevelIndexMap.put(parameterLevel.getName(), i);
		}
	}

	public boolean hasExternalStorage() {
		// True as soon as any level, input or output, is flagged external; false when there are no
		// levels.
		for (int i = 0; i < getLevelCount(); i++) {
			if (getLevel(i).isExternal()) {
				return true;
			}
		}
		return false;
	}

	public int getLevelCount() {
		return levels.size();
	}

	public int getOutputLevels() {
		// Goes negative if inputLevels is set higher than the number of levels added.
		return getLevelCount() - getInputLevels();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Parameter#").append(id);
		sb.append('[').append(name);
		sb.append(", last=").append(HprDate.formatTimestamp(lastUpdate));
		sb.append(", levels=").append(getInputLevels()).append('/').append(getOutputLevels());
		sb.append(nullable ? ", nullable" : ", notnull");
		if (dictionary) {
			sb.append(", dictionary");
		}
		if (!cacheable) {
			sb.append(", nocache");
		}
		if (distinct) {
			sb.append(", distinct");
		}
		if (sort != null) {
			sb.append(", ").append(sort);
		}
		if (externalSource) {
			sb.append(", ext:");

			// The two queries are shown only for external sources, each printed inline through
			// SqlUtil.
			sb.append(" [inmem] = ").append(SqlUtil.printInline(externalInMemQuery));
			sb.append(" [nonmem] = ").append(SqlUtil.printInline(externalNonMemQuery));
		}
		if (autoRefresh) {
			sb.append(", refresh=").append(autoRefreshPeriod);
		}
		sb.append(", loaded=").append(HprDate.formatTimestamp(loadedAt));
		// Prints the stored entriesCount, not the size of the entries collection.
		sb.append(", entries=").append(getEntriesCount());
		if (slave) {
			sb.append(", slave mid=").append(mid);
		}
		sb.append(']');
		return sb.toString();
	}

	public void setEntries(final Set<ParameterEntry> entries) {
		// Clears and refills the same list, so a collection returned earlier by getEntries sees
		// the new contents.
		this.entries.clear();
		this.entries.addAll(entries);
	}

	public void addEntry(final ParameterEntry entry) {
		entries.add(entry);
	}

	public void addLevel(final ParameterLevel parameterLevel) {
		levels.add(parameterLevel);
	}

	public ParameterLevel getLevel(final int ix) {
		if (ix < 0 || ix >= getLevelCount()) {
			// Checks the bounds before the list access, so a bad index raises this runtime
			// exception rather than IndexOutOfBoundsException.
			throw new OblevikRuntimeException("Illegal level index: " + ix);
		}
		// The cast needs every stored level to be a ParameterLevel; addLevel only adds that type.
		return (ParameterLevel) levels.get(ix);
	}

	/**
	 * Returns the output level at the given output index (counted from the first output level).
	 */
	public ParameterLevel getOutputLevel(final int outIx) {
		// With 2 inputs, outIx 0 maps to overall index 2, the first output level.
		return getLevel(inputLevels + outIx);
	}

	public int getInputLevelIndex(final String code) {
		final Integer ix = inputLevelIndexMap.get(code);
		if (ix == null) {
			// Also thrown for every name before postprocess has filled the map.
			throw new OblevikRuntimeException("Unknown input level [" + code + "] in " + this);
		}
		return ix;
	}

	public ParameterLevel getInputLevel(final String code) {
		return getLevel(getInputLevelIndex(code));
	}

	public long getLoadedAtMillis() {
		// A parameter that has never been loaded reports 0.
		return (loadedAt != null) ? loadedAt.getTime() : 0L;
	}

	/**
	 * Marks the parameter with the current time as its loading timestamp.
	 */
	public void setLoadedNow() {
		setLoadedAt(new Date());
	}

	@Override
	public String getDigest() {
		return digest;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<Level> getLevels() {
		// Returns the live internal list, so changes made through it affect this parameter.
		return levels;
	}

	@Override
	public Collection<ParameterEntry> getEntries() {
		return entries;
	}

	@Override
	public int getInputLevels() {
		return inputLevels;
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	@Override
	public boolean isDictionary() {
		return dictionary;
	}

	@Override
	public boolean isCacheable() {
		return cacheable;
	}

	@Override
	public char getArraySeparator() {
		return arraySeparator;
	}

	public SortConfig getSort() {
		return sort;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	@Override
	public int getRegionVersionId() {
		return regionVersionId;
	}

	public int getEntriesCount() {
		return entriesCount;
	}

	public int getMid() {
		return mid;
	}

	public LevelMapper getLevelMapper() {
		return levelMapper;
	}

	public boolean isSlave() {
		return slave;
	}

	public String getMasterName() {
		return masterName;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isExternalSource() {
		return externalSource;
	}

	public String getExternalInMemQuery() {
		return externalInMemQuery;
	}

	public String getExternalNonMemQuery() {
		return externalNonMemQuery;
	}

	public String getExternalDataSource() {
		return externalDataSource;
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public String getAutoRefreshPeriod() {
		return autoRefreshPeriod;
	}

	public Date getLoadedAt() {
		return loadedAt;
	}

	@Override
	public Parameter getMetadata() {
		return metadata;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setInputLevels(final int inputLevels) {
		this.inputLevels = inputLevels;
	}

	public void setNullable(final boolean nullable) {
		this.nullable = nullable;
	}

	public void setDictionary(final boolean dictionary) {
		this.dictionary = dictionary;
	}

	public void setCacheable(final boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setArraySeparator(final char arraySeparator) {
		this.arraySeparator = arraySeparator;
	}

	public void setSortText(final String sortText) {
		this.sortText = sortText;
	}

	/**
	 * A later postprocess call replaces this value if sortText has been set.
	 */
	public void setSort(final SortConfig sort) {
		this.sort = sort;
	}

	public void setLastUpdate(final Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setRegionVersionId(final int regionVersionId) {
		this.regionVersionId = regionVersionId;
	}

	public void setEntriesCount(final int entriesCount) {
		this.entriesCount = entriesCount;
	}

	public void setMid(final int mid) {
		this.mid = mid;
	}

	public void setLevelMapper(final LevelMapper levelMapper) {
		this.levelMapper = levelMapper;
	}

	public void setSlave(final boolean slave) {
		this.slave = slave;
	}

	public void setMasterName(final String masterName) {
		this.masterName = masterName;
	}

	public void setDistinct(final boolean distinct) {
		this.distinct = distinct;
	}

	public void setExternalSource(final boolean externalSource) {
		this.externalSource = externalSource;
	}

	public void setExternalInMemQuery(final String externalInMemQuery) {
		this.externalInMemQuery = externalInMemQuery;
	}

	public void setExternalNonMemQuery(final String externalNonMemQuery) {
		this.externalNonMemQuery = externalNonMemQuery;
	}

	public void setExternalDataSource(final String externalDataSource) {
		this.externalDataSource = externalDataSource;
	}

	public void setAutoRefresh(final boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setAutoRefreshPeriod(final String autoRefreshPeriod) {
		this.autoRefreshPeriod = autoRefreshPeriod;
	}

	public void setLoadedAt(final Date loadedAt) {
		this.loadedAt = loadedAt;
	}

	public void setDigest(final String digest) {
		this.digest = digest;
	}

	public void setMetadata(final Parameter metadata) {
		this.metadata = metadata;
	}
}
