/*
 * Table for switching on ResultFilter, indexed by ordinal: All gives 1 and Error gives 2. A
 * constant missing at run time is skipped by its catch and keeps 0.
 */
package network;

/**
 * Maps ResultFilter ordinals to switch case numbers.
 */
public abstract class ResultFilterMappings {

    public static final int[] $SwitchMap$network$ResultFilter;

    static {
        int[] ordinals = new int[ResultFilter.values().length];
        try {
            ordinals[ResultFilter.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ResultFilter.Error.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$network$ResultFilter = ordinals;
    }
}
