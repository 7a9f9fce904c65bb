package io.oblevik.runtime.model;

/**
 * This utility class builds full tokens in the following format: typeCode[elementCode].
 */
public class DomainTokenResolver {

	private DomainTokenResolver() {
		throw new UnsupportedOperationException("util class");
	}

	private static final String TOKEN_FORMAT = "%s[%s]";

	/**
	 * Example: ("car", "color") gives "car[color]"; a null argument is written as the text "null".
	 */
	public static String resolveFullToken(final String typeCode, final String elementCode) {
		return String.format(TOKEN_FORMAT, typeCode, elementCode);
	}

}
