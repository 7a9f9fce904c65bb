/*
 * Models a named function from the model as an immutable set of identifiers (id, implementation
 * id, region version id), a last-update date and a log level, on top of a name and type handled by
 * the engine base class. The constructors form a chain in which each shorter form supplies
 * defaults and passes them on to the full seven-argument constructor. Only argumentToType can
 * change after construction. Subclasses supply args, a body and a digest.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.function.log.FunctionLogLevel;

import java.util.Date;
import java.util.Map;

public class Function extends io.oblevik.runtime.engine.core.function.Function implements Element {
	private final int id;
	private final int implId;
	private final Date lastupdate;
	private final int regionVersionId;
	private final String code;
	private final FunctionLogLevel logLevel;
	/**
	 * The only mutable state; it stays null until setArgumentToType is called.
	 */
	private Map<String, String> argumentToType;

	public Function(final int id, final int implId,
			final String name, final String type, final Date lastupdate, final int rvid,
			final FunctionLogLevel logLevel) {
		super(name, type);
		this.id = id;
		this.implId = implId;
		this.lastupdate = lastupdate;
		this.regionVersionId = rvid;
		// Derived once from the name in lower case, so "MyFunc" gives code "myfunc"; a null name
		// gives a null code rather than an exception.
		this.code = (name != null) ? name.toLowerCase() : null;
		this.logLevel = logLevel;
	}

	public Function(final int id, final int implId,
			final String name, final String type, final Date lastupdate, final int rvid) {
		// Falls back to FunctionLogLevel.getDefault() when no level is given.
		this(id, implId, name, type, lastupdate, rvid, FunctionLogLevel.getDefault());
	}

	public Function(final int id, final int implId,
			final String name, final String type, final Date lastupdate) {
		// A missing region version id becomes 0.
		this(id, implId, name, type, lastupdate, 0);
	}

	public Function(final int id, final int implId,
			final String name, final String type) {
		// A null date then flows down the chain to rvid 0 and the default log level.
		this(id, implId, name, type, null, 0);
	}

	public Function(final int id, final int implId,
			final String name, final String type, final Date lastupdate, final FunctionLogLevel logLevel) {
		this(id, implId, name, type, lastupdate, 0, logLevel);
	}

	public Function(final int id,
			final String name, final String type, final Date lastupdate) {
		// The implementation id defaults to 0 here.
		this(id, 0, name, type, lastupdate);
	}

	public String getArgs() {
		// The base form always returns null; the script subclasses override it with their stored
		// argument text.
		return null;
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so a GroovyFunction with id 7 and implId 2 prints as
		// "GroovyFunction#7/2[name date]", where the date may print as "null".
		return getClass().getSimpleName() + "#" + id + "/" + implId + "[" + getName() + " " + lastupdate + "]";
	}

	public int getId() {
		return id;
	}

	public int getImplId() {
		return implId;
	}

	public Date getLastupdate() {
		return lastupdate;
	}

	@Override
	public int getRegionVersionId() {
		return regionVersionId;
	}

	public String getCode() {
		return code;
	}

	public FunctionLogLevel getLogLevel() {
		return logLevel;
	}

	public Map<String, String> getArgumentToType() {
		return argumentToType;
	}

	public void setArgumentToType(final Map<String, String> argumentToType) {
		this.argumentToType = argumentToType;
	}
}
