/*
 * Describes a function that reads a named property; its code defaults to "prop:" plus the
 * property, so "price" gives "prop:price".
 */
package io.oblevik.runtime.model;

public class PropFunction extends Function {

	private String property;

	public PropFunction(final String code, final String property) {
		// Uses id 0, type "prop" and a null date; that constructor in turn sets implId to 0.
		super(0, code, "prop", null);
		this.property = property;
	}

	public PropFunction(final String property) {
		this("prop:" + property, property);
	}

	public String getProperty() {
		return property;
	}
}
