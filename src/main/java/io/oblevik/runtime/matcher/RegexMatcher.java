/*
 * Matches a value against a regular expression that must cover the whole string, caching one
 * compiled Pattern per raw pattern text. patternToRegex is the hook subclasses override to
 * translate their own syntax before compiling.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.type.Type;
import io.oblevik.runtime.engine.core.type.ValueHolder;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegexMatcher extends AbstractMatcher {

    private static final Logger log = LoggerFactory.getLogger(RegexMatcher.class);

    private final RegexCache cache = new RegexCache();

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        if (isDefaultPattern(pattern)) return true;
        // A blank pattern matches only a blank value.
        if (isBlank(pattern)) return isBlank(value);

        Pattern compiled = getCompiledRegex(pattern);
        if (compiled == null) return false;

        // A null value is matched as the empty string, so ".*" still succeeds.
        String val = (value != null) ? value : "";
        return compiled.matcher(val).matches();
    }

    private Pattern getCompiledRegex(String pattern) {
        Pattern compiled = cache.get(pattern);
        try {
            if (compiled == null) {
                // The cache is keyed by the untranslated pattern. A pattern that fails to compile
                // is never cached, so each later call compiles it again, logs again and returns
                // false.
                compiled = Pattern.compile(patternToRegex(pattern));
                cache.put(pattern, compiled);
            }
        } catch (PatternSyntaxException e) {
            log.error("Incorrect Regex in parameter matrix: {}", pattern);
            log.trace("Failed to compile regex", e);
            return null;
        }
        return compiled;
    }

    protected String patternToRegex(String pattern) {
        return pattern;
    }

    public RegexCache getCache() {
        return cache;
    }
}
