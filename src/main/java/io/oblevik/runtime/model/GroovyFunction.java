/*
 * Holds a Groovy script function: its comma-separated argument text, its body, and the argument
 * list split out and trimmed. It also holds a generated name made only of letters, digits and
 * underscores. Both full constructors set the virtual name first and then run withArgs and
 * withBody, so the split argument array always matches the current args. The digest hashes code,
 * type and body together.
 */
package io.oblevik.runtime.model;

import io.oblevik.runtime.engine.util.EngineUtil;
import io.oblevik.runtime.function.log.FunctionLogLevel;
import io.oblevik.runtime.helper.StrUtil;
import io.oblevik.runtime.utils.hash.HashUtils;

import java.util.Date;

public class GroovyFunction extends Function {
	/**
	 * A shared zero-length array, so a function with no args never holds a null argsArray.
	 */
	private static final String[] EMPTY_ARGS = {};

	private String args;
	private String body;
	private String[] argsArray = EMPTY_ARGS;
	private String virtualName;

	public GroovyFunction(final int id, final int implId, final String code,
			final String args, final String body, final Date lastupdate,
			final FunctionLogLevel logLevel) {
		// The type is fixed to "groovy" for every instance.
		super(id, implId, code, "groovy", lastupdate, logLevel);
		initialize(args, body);
	}

	public GroovyFunction(final int id, final int implId, final String code,
			final String args, final String body) {
		super(id, implId, code, "groovy");
		initialize(args, body);
	}

	public GroovyFunction(final String code) {
		super(0, 0, code, "groovy");
		// Args and body stay null and argsArray stays empty; the virtual name needs a non-null
		// code here.
		virtualName = createVirtualName();
	}

	private void initialize(final String args, final String body) {
		// Runs after super() has set the id, implId and name that createVirtualName reads.
		virtualName = createVirtualName();
		withArgs(args);
		withBody(body);
	}

	public GroovyFunction withArgs(final String args) {
		this.args = args;
		// Rebuilds argsArray on every call, so a chained withArgs keeps the array in step with
		// args.
		createArgsArray();
		return this;
	}

	public GroovyFunction withBody(final String body) {
		this.body = body;
		return this;
	}

	private void createArgsArray() {
		if (StrUtil.isEmpty(args)) {
			argsArray = EMPTY_ARGS;
		} else {
			// Each piece split at ',' is trimmed, so "a, b ,c" becomes a, b and c; a null or empty
			// args string takes the branch above instead.
			argsArray = EngineUtil.split(args, ',');
			for (int i = 0; i < argsArray.length; i++) {
				argsArray[i] = argsArray[i].trim();
			}
		}
	}
	public String getVirtualName() {
		return virtualName;
	}

	private String createVirtualName() {
		// For id 7, implId 2 and name "my-fn", this builds "g_7_2_my_fn"; the extra 30 chars of
		// capacity leave room for the prefix and the two numbers.
		final StringBuilder sb = new StringBuilder(getName().length() + 30);
		sb.append("g_");
		sb.append(getId()).append('_');
		sb.append(getImplId()).append('_');
		final String code = getName();
		for (int i = 0; i < code.length(); i++) {
			final char c = code.charAt(i);
			sb.append(escape(c));
		}
		return sb.toString();
	}

	private char escape(final char c) {
		// Character.isLetter also accepts non-ASCII letters, so those pass through unchanged.
		return (Character.isLetter(c) || Character.isDigit(c)) ? c : '_';
	}

	@Override
	public String getDigest() {
		// Args are not hashed, so changing only the argument list leaves the digest the same.
		return HashUtils.sha1(new String[] {getCode(), getType(), body});
	}

	@Override
	public String getArgs() {
		return args;
	}

	public String getBody() {
		return body;
	}

	public String[] getArgsArray() {
		return argsArray;
	}
}
