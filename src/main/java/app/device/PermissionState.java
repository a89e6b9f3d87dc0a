/*
 * Three-way permission status whose constants are also exposed as a cached entries list.
 */
package app.device;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

/** A three-way permission status. */
public enum PermissionState {
    allowed, notAsked, denied;
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() at class initialization, so getEntries returns the same list on
     * every call.
     */
    private static final EnumEntries $ENTRIES = CommonUtils.enumEntries(values());
}
