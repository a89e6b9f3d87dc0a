/*
 * Three positions within a word: at its start, inside it, or right after a dot. The entries list
 * is built once from values().
 */
package wordsegment;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum WordState {
    BEGINNING,
    MIDDLE,
    AFTER_DOT;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());
}
