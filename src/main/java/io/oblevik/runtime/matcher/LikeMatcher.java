/*
 * Turns LIKE-style patterns into regexes for RegexMatcher: each '*' becomes ".*" and every other
 * piece is quoted literally, so regex metacharacters match themselves.
 */
package io.oblevik.runtime.matcher;

import io.oblevik.runtime.engine.util.EngineUtil;
import io.oblevik.runtime.helper.LevelConstants;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class LikeMatcher extends RegexMatcher {

    private boolean reverse;

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    protected String patternToRegex(String like) {
        if (like.contains(LevelConstants.ASTERISK.getValue())) {
            // "a.b*c" splits into "a.b" and "c", giving \Qa.b\E.*\Qc\E, which matches "a.bXXc" but
            // not "aXbc".
            String[] tokens = EngineUtil.split(like, '*');
            return "\\Q" + StringUtils.join(tokens, "\\E.*\\Q") + "\\E";
        }
        return Pattern.quote(like);
    }
}
