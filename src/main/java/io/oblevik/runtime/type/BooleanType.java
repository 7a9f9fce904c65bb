/*
 * Converts text, Boolean, Number and null inputs into BooleanHolder values for the engine's
 * boolean type, and converts holders back to text. Text is recognised by membership in two literal
 * sets; the constructor loads the defaults, and the public setters can replace either set later.
 */
package io.oblevik.runtime.type;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.types.bool.BooleanHolder;
import io.oblevik.runtime.engine.util.EngineUtil;
import io.oblevik.runtime.exception.OblevikRuntimeException;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class BooleanType implements Type<BooleanHolder> {
    private static final String DEFAULT_TRUE_LITERALS = "true, t, yes, y, tak, 1";
    private static final String DEFAULT_FALSE_LITERALS = "false, f, no, n, nie, 0";
    /**
     * The root locale, so lowercasing does not depend on the JVM default locale.
     */
    protected static final Locale DEFAULT_LOCALE = Locale.ROOT;

    private Set<String> trueSet;
    private Set<String> falseSet;

    public BooleanType() {
        setTrueLiterals(DEFAULT_TRUE_LITERALS);
        setFalseLiterals(DEFAULT_FALSE_LITERALS);
    }

    /**
     * Each token is trimmed and lowercased the same way parse treats its input, so ' Yes ' in a
     * list matches the text 'YES'.
     */
    private Set<String> toSet(String commaSeparatedValues) {
        Set<String> set = new HashSet<>();
        String[] tokens = EngineUtil.split(commaSeparatedValues, ',');
        for (String token : tokens) {
            set.add(lowercase(token.trim()));
        }
        return set;
    }

    /**
     * Replaces the set rather than adding to it; a literal that ends up in both sets decodes as
     * true, since parse checks the true set first.
     */
    public final void setTrueLiterals(String trueLiterals) {
        trueSet = toSet(trueLiterals);
    }

    public final void setFalseLiterals(String falseLiterals) {
        falseSet = toSet(falseLiterals);
    }

    @Override
    public String encode(BooleanHolder holder) {
        return String.valueOf(holder.getBoolean());
    }

    @Override
    public BooleanHolder decode(String text) {
        // Null or blank text yields a holder with a null value, while other text that matches
        // neither set makes parse throw OblevikRuntimeException.
        Boolean value = EngineUtil.hasText(text) ? parse(text) : null;
        return new BooleanHolder(value);
    }

    @Override
    public BooleanHolder convert(Object obj) {
        if (obj instanceof Boolean) {
            return new BooleanHolder((Boolean) obj);
        }
        if (obj instanceof String) {
            return decode((String) obj);
        }
        if (obj == null) {
            return new BooleanHolder(null);
        }
        if (obj instanceof Number) {
            // Magnitudes above 1e-6 count as true: 2 and -0.5 give true, while 0 and 0.0000001
            // give false.
            double doubleValue = ((Number) obj).doubleValue();
            return new BooleanHolder(Math.abs(doubleValue) > 1e-6);
        }
        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public BooleanHolder[] newArray(int size) {
        return new BooleanHolder[size];
    }

    private boolean parse(String text) {
        String normalized = lowercase(text.trim());
        if (trueSet.contains(normalized)) {
            return true;
        }
        if (falseSet.contains(normalized)) {
            return false;
        }
        throw new OblevikRuntimeException(String.format("boolean text value cannot be correctly decoded: '%s'", normalized));
    }

    protected String lowercase(String value) {
        return value.toLowerCase(DEFAULT_LOCALE);
    }

    /**
     * Unlike parse, this does not trim the text, so ' yes ' returns false here even though decode
     * accepts it.
     */
    public boolean canDecode(String text) {
        return text != null && !text.isEmpty() && (trueSet.contains(lowercase(text)) || falseSet.contains(lowercase(text)));
    }

}
