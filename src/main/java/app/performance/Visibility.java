/*
 * Two visibility states, back and visible, whose entries are built once into a static list that
 * getEntries returns.
 */
package app.performance;

import app.util3.CommonUtils;
import kotlin.enums.EnumEntries;

public enum Visibility {
    back,
    visible;

    private static final EnumEntries $ENTRIES = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
