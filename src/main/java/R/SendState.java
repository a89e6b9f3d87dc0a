/*
 * Three send transitions of a message between pending, sent and failed. entries caches the
 * constant list built from values().
 */
package R;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum SendState {
    PendingToSent,
    PendingToFailed,
    FailedToPending;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
