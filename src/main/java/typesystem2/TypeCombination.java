/*
 * Two ways of combining types, with an entries list built once from values().
 */
package typesystem2;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum TypeCombination {
    COMMON_SUPER_TYPE,
    INTERSECTION_TYPE;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());
}
