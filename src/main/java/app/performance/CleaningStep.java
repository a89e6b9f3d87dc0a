/*
 * Four cleaning steps whose ordinals index SettleModeMap, which maps settleAll through pending to
 * cases 1 to 4.
 */
package app.performance;

import app.util3.CommonUtils;
import kotlin.enums.EnumEntries;

public enum CleaningStep {
    settleAll,
    justSettle,
    allNeeded,
    pending;

    private static final EnumEntries $ENTRIES = CommonUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
