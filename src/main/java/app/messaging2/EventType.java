/*
 * Three event kinds, with an entries list built once from values() when the enum loads.
 */
package app.messaging2;

import kotlin.enums.EnumEntries;
import app.util3.CommonUtils;

public enum EventType {
    subscribe,
    stream,
    checkPermission;

    private static final EnumEntries $ENTRIES = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
