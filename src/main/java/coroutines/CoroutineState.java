/*
 * Three coroutine states as an enum, with an entries list built once from values() and returned by
 * getEntries.
 */
package coroutines;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
