/*
 * Base for matchers that read the pattern, and for some subclasses the value, as
 * separator-delimited lists. matches returns true at once for the default pattern and otherwise
 * defers to the subclass's doMatches. split, normalize and toNormalizedSet let subclasses tokenize
 * and compare elements as normalized strings. The separator starts as a comma and can be changed
 * per instance.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;
import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.engine.util.EngineUtil;

import java.util.HashSet;
import java.util.Set;

//is used by InMatcher NotInMatcher
public abstract class AbstractSetMatcher extends AbstractMatcher  {

    public static final char DEFAULT_SEPARATOR = ',';
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    protected char separator = DEFAULT_SEPARATOR;

    public AbstractSetMatcher(char separator) {
        this.separator = separator;
    }

    abstract public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type);

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        if (isDefaultPattern(pattern)) return true;

        return doMatches(value, pattern, type);
    }

    /**
     * Text without content yields a shared empty array, so loops over the result simply do
     * nothing.
     */
    protected String[] split(String text) {
        if (EngineUtil.hasText(text))
            return EngineUtil.split(text, separator);

        return EMPTY_STRING_ARRAY;
    }

    protected <T extends ValueHolder> String normalize(String text, Type<T> type) {
        // Number tokens go through a double and back, so different spellings of one number end up
        // as the single string convert produces.
        if (type instanceof NumberType) { //type normalization
            return type.convert(type.decode(text).getDouble()).getString();
        } else {
            return type.encode(type.decode(text.trim()));
        }
    }

    protected <T extends ValueHolder> Set<String> toNormalizedSet(String value, Type<T> type) {
        String[] tokens = split(value);
        // Duplicate tokens collapse into one entry once normalized.
        Set<String> set = new HashSet<String>();
        for (String t: tokens) {
            set.add(normalize(t, type));
        }
        return set;
    }

    public AbstractSetMatcher() {}

    public char getSeparator() {
        return separator;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }
}
