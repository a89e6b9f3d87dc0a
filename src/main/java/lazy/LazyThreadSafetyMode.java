/*
 * Three modes for lazy initialization; the entries list is built once from values() when the enum
 * class is initialized.
 */
package lazy;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
