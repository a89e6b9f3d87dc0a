/*
 * Filter choice with two values, All and Error, whose constants are exposed as EnumEntries through
 * getEntries.
 */
package network;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum ResultFilter {All, Error;

    private static final EnumEntries<ResultFilter> ENTRIES = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
