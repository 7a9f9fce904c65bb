/*
 * Exercises the list, containment, regex and like matchers against string and number level types.
 * Values are compared through the type, so "1.0" equals "1" for numbers. List items are
 * comma-separated by default and trimmed. The tests also pin down how empty, blank and "*"
 * patterns behave.
 */
package io.oblevik.runtime.matcher;

import static org.junit.jupiter.api.Assertions.*;

import io.oblevik.runtime.engine.types.number.NumberType;
import io.oblevik.runtime.engine.types.string.StringType;
import org.junit.jupiter.api.Test;

class MatchersTest {
    static final StringType S = new StringType();
    static final NumberType N = new NumberType();

    @Test
    void inAndNotIn() {
        InMatcher in = new InMatcher();
        assertTrue(in.matches("1.0", "1, 2", N));
        assertFalse(in.matches("3", "1, 2", N));
        assertTrue(in.matches("b", "a, b ", S));
        // An empty value is not in "a", a blank list matches nothing, and "*" matches any value.
        assertFalse(in.matches("", "a", S));
        assertFalse(in.matches("a", " ", S));
        assertTrue(in.matches("x", " * ", S));
        assertTrue(new InMatcher(';').matches("2", "1;2", N));
        NotInMatcher notIn = new NotInMatcher();
        assertTrue(notIn.matches("3", "1, 2", N));
        assertFalse(notIn.matches("2.00", "1,2", N));
        // For NOT IN, a blank list gives true, but a blank value against an empty list gives
        // false, and "*" also gives true.
        assertTrue(notIn.matches("a", " ", S));
        assertFalse(notIn.matches(" ", "", S));
        assertTrue(notIn.matches("a", "*", S));
    }

    @Test
    void containsMatchers() {
        ContainsAllMatcher all = new ContainsAllMatcher();
        assertTrue(all.matches("1, 2.0, 3", "2,1", N));
        assertFalse(all.matches("1,2", "1,4", N));
        // An empty list counts as contained in anything for CONTAINS ALL, gives false for CONTAINS
        // ANY and gives true for CONTAINS NONE; "*" also gives true for CONTAINS NONE.
        assertTrue(all.matches("a", "", S));
        ContainsAnyMatcher any = new ContainsAnyMatcher();
        assertTrue(any.matches("a, b", "c,b ", S));
        assertFalse(any.matches("a,b", "c", S));
        assertFalse(any.matches("a", "", S));
        ContainsNoneMatcher none = new ContainsNoneMatcher();
        assertTrue(none.matches("a,b", "c", S));
        assertFalse(none.matches("1,2", "2.0", N));
        assertTrue(none.matches("a", "", S));
        assertTrue(none.matches("a", "*", S));
    }

    @Test
    void regexAndLike() {
        RegexMatcher re = new RegexMatcher();
        assertTrue(re.matches("abc", "a.c", S));
        // Compiled patterns are kept in the matcher's cache, keyed by the pattern text.
        assertNotNull(re.getCache().get("a.c"));
        assertFalse(re.matches("abcd", "a.c", S));
        // "a(" is not a valid regular expression, and the matcher returns false instead of
        // throwing.
        assertFalse(re.matches("a(", "a(", S));
        // A null value matches "a?" and the blank pattern, while "x" against an empty pattern does
        // not match.
        assertTrue(re.matches(null, "a?", S));
        assertTrue(re.matches(null, " ", S));
        assertFalse(re.matches("x", "", S));
        assertTrue(re.matches("x", "*", S));
        LikeMatcher like = new LikeMatcher();
        // In LIKE, '*' is the wildcard and '.' is literal, so "a.c" matches only itself.
        assertTrue(like.matches("abc", "ab*", S));
        assertTrue(like.matches("abc", "*c", S));
        assertFalse(like.matches("abc", "a.c", S));
        assertTrue(like.matches("a.c", "a.c", S));
    }
}
