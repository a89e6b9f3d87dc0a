/*
 * Gives each SendState ordinal a switch case number: FailedToPending 1, PendingToFailed 2 and
 * PendingToSent 3, the reverse of declaration order. Each entry has its own try, so a missing
 * constant skips only that entry.
 */
package R;

// Lookup table for switches over SendState.
public abstract class SendStateOrdinals {
    public static final int[] $SwitchMap$chat$SendState;

    static {
        int[] map = new int[SendState.values().length];
        try {
            map[SendState.FailedToPending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SendState.PendingToFailed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SendState.PendingToSent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$chat$SendState = map;
    }
}
