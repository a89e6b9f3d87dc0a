package app.performance;

/**
 * Maps each CleaningStep ordinal to a switch case number from 1 to 4; any ordinal left unset stays
 * 0.
 */
public abstract class SettleModeMap {
    public static final int[] $SwitchMap$app$performance$CleaningStep;

    static {
        int[] mapping = new int[CleaningStep.values().length];
        try {
            mapping[CleaningStep.settleAll.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // A constant missing at run time raises NoSuchFieldError, and catching it leaves that slot
        // at 0 instead of failing class setup.
        try {
            mapping[CleaningStep.justSettle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CleaningStep.allNeeded.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CleaningStep.pending.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$performance$CleaningStep = mapping;
    }
}
