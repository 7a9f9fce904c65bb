/*
 * Builds StringHolder values for the string type: decoded and parsed text passes through
 * unchanged, and any other object becomes its String.valueOf form before being wrapped.
 */
package io.oblevik.runtime.engine.types.string;

import io.oblevik.runtime.engine.core.type.AbstractType;

/**
 * Text is kept as given, blanks included; other objects convert through String.valueOf.
 */
public class StringType extends AbstractType<StringHolder, String> {

    @Override
    public StringHolder decode(String text) {
        return new StringHolder(text);
    }

    @Override
    protected StringHolder holder(String value) {
        return new StringHolder(value);
    }

    @Override
    protected String parse(String text) {
        return text;
    }

    @Override
    protected String fromObject(Object value) {
        // A null object comes out as the text "null", since String.valueOf gives that for a null
        // reference.
        return String.valueOf(value);
    }

    @Override
    public StringHolder[] newArray(int size) {
        return new StringHolder[size];
    }
}
