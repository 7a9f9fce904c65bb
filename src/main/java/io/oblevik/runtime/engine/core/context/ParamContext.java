package io.oblevik.runtime.engine.core.context;

/**
 * The context a parameter is evaluated in; OblevikContext is the implementation callers use.
 */
public interface ParamContext {
}
