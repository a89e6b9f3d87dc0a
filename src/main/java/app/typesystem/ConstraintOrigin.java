/*
 * Where a type constraint came from: subtyping, incorporation or an expression; ENTRIES caches the
 * constants.
 */
package app.typesystem;

import app.util3.CommonUtils;

import kotlin.enums.EnumEntries;

public enum ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;


    private static final EnumEntries<ConstraintOrigin> ENTRIES = CommonUtils.enumEntries(values());

}
