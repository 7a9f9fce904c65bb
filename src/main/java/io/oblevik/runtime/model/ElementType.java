package io.oblevik.runtime.model;

/**
 * Kinds of elements in the model.
 */
public enum ElementType {
	/**
	 * Reordering these constants changes their ordinal() values and the order of values().
	 */
	PARAMETER, FUNCTION, DOMAIN_OBJECT;
}
