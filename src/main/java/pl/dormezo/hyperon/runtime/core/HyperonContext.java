package pl.dormezo.hyperon.runtime.core;

import io.oblevik.runtime.core.OblevikContext;

/**
 * The older name of OblevikContext.
 */
public class HyperonContext extends OblevikContext {
}
