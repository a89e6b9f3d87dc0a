/*
 * Lists the two connection kinds, WIFI and CELLULAR, and exposes them as a cached Kotlin
 * EnumEntries list.
 */
package app.speedtest;

import kotlin.enums.EnumEntries;

import app.util3.CommonUtils;

public enum ConnectionType {
    WIFI,
    CELLULAR;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
