/*
 * Gives each Flexibility ordinal a switch case number: FLEXIBLE_LOWER_BOUND 1,
 * FLEXIBLE_UPPER_BOUND 2 and INFLEXIBLE 3, the reverse of declaration order. Each assignment has
 * its own try, so a missing constant leaves only its own entry at 0.
 */
package app.types;

// Lookup table for switches over Flexibility.
public abstract class FlexibilityOrdinals {
    public static final int[] $SwitchMap$app$types$Flexibility;

    static {
        int[] map = new int[Flexibility.values().length];
        try {
            map[Flexibility.FLEXIBLE_LOWER_BOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Flexibility.FLEXIBLE_UPPER_BOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Flexibility.INFLEXIBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$types$Flexibility = map;
    }
}
