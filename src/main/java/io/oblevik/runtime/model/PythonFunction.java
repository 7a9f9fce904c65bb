/*
 * Holds a Python script function as fixed args text and body, typed "python". The base Function
 * constructors supply the ids, date and log level. The digest hashes only code, type and body.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.function.log.FunctionLogLevel;
import io.oblevik.runtime.utils.hash.HashUtils;

import java.util.Date;

public class PythonFunction extends Function {
	/**
	 * The type string that both constructors pass to Function.
	 */
	private static final String TYPE = "python";
	private final String args;
	private final String body;

	public PythonFunction(final int id, final int implId, final String code,
			final String args, final String body) {
		// This form leaves the date null and uses the default log level through the shorter
		// Function constructor.
		super(id, implId, code, TYPE);
		this.args = args;
		this.body = body;
	}

	public PythonFunction(final int id, final int implId, final String code,
			final String args, final String body, final Date lastUpdate, final FunctionLogLevel logLevel) {
		super(id, implId, code, TYPE, lastUpdate, logLevel);
		this.args = args;
		this.body = body;
	}

	@Override
	public String getDigest() {
		// Args are not hashed, so two functions that differ only in args get the same digest.
		return HashUtils.sha1(new String[] {getCode(), getType(), body});
	}

	@Override
	public String getArgs() {
		return args;
	}

	public String getBody() {
		return body;
	}
}
