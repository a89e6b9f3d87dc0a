/*
 * Four outcomes of a select attempt; entries caches the constants built from values().
 */
package app.flow2;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum SelectResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
