/*
 * Shared helpers for matchers. A pattern is the default when, trimmed, it equals the ASTERISK
 * constant, and null never is; blank follows StringUtils.isBlank, so null, empty and whitespace
 * all count.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.core.matcher.Matcher;
import io.oblevik.runtime.helper.LevelConstants;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractMatcher implements Matcher {

    protected boolean isDefaultPattern(String pattern) {
        return pattern != null && LevelConstants.ASTERISK.getValue().equals(pattern.trim());
    }

    protected boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }
}
