/*
 * Warms a parameter by evaluating it once with a fresh, empty context and discarding the value.
 */
package io.oblevik.runtime.prefetch;

import io.oblevik.runtime.core.OblevikContext;
import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.ParameterValueNotFoundException;
import io.oblevik.runtime.engine.core.UnknownParameterException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamInitializerImpl implements Initializer {

	private static final Logger log = LoggerFactory.getLogger(ParamInitializerImpl.class);

	private final OblevikEngine engine;

	@Override
	public void initialize(String item) {
		try {
			engine.get(item, new OblevikContext());
		} catch (ParameterValueNotFoundException e) {
			// A missing value is expected when no context data is supplied, so it is logged only
			// at trace level.
			log.trace("expected exception", e);
		} catch (UnknownParameterException e) {
			// Only these two exceptions are caught. Other runtime exceptions reach the caller, for
			// example the prefetch loop's pause-after-failure.
			log.warn("failed to initialize, parameter not found: {}", item);
		}
	}

	public ParamInitializerImpl(OblevikEngine engine) {
		this.engine = engine;
	}
}
