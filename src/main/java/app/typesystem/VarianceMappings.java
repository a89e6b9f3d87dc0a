/*
 * Table for switching on a VarianceKind, indexed by ordinal; e.g. the entry at
 * OUT_VARIANCE.ordinal() holds 3.
 */
package app.typesystem;

import types.VarianceKind;

/**
 * Maps VarianceKind ordinals to switch case numbers.
 */
public abstract class VarianceMappings {

    public static final int[] $SwitchMap$types$VarianceKind;

    static {
        int[] ordinals = new int[VarianceKind.values().length];
        // Each store has its own try, so a constant missing at run time (NoSuchFieldError) leaves
        // its slot at 0 instead of failing class loading.
        try {
            ordinals[VarianceKind.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VarianceKind.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VarianceKind.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$types$VarianceKind = ordinals;
    }

}
