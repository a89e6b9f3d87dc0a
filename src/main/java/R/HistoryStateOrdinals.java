/*
 * Maps HistoryState ordinals to switch case numbers. Only HistoryLoadingFailure gets 1; every
 * other state stays 0.
 */
package R;

import model.HistoryState;

// Lookup table for switches over HistoryState.
public abstract class HistoryStateOrdinals {
    public static final int[] $SwitchMap$model$HistoryState;

    static {
        int[] map = new int[HistoryState.values().length];
        try {
            map[HistoryState.HistoryLoadingFailure.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$HistoryState = map;
    }
}
