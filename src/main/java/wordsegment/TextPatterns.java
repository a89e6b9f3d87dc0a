/*
 * Shared text constants: a fixed receiver prefix, and a pattern matching any single character that
 * is neither a Unicode letter nor a digit, such as the dash in "a-b".
 */
package wordsegment;

import text.RegexPattern;

public abstract class TextPatterns {
    public static final String CONTEXT_RECEIVER_PREFIX;
    public static final RegexPattern NON_ALPHANUMERIC_PATTERN = new RegexPattern("[^\\p{L}\\p{Digit}]");

    static {
        CONTEXT_RECEIVER_PREFIX = "$context_receiver";
    }
}
