/*
 * Three flexibility kinds of a type; entries caches the constants built from values().
 */
package app.types;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum Flexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    private static final EnumEntries entries = CommonUtils.enumEntries(values());
}
