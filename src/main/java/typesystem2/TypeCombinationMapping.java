/*
 * Table indexed by ordinal: COMMON_SUPER_TYPE maps to 1, INTERSECTION_TYPE to 2, and any other
 * slot stays 0. Each store has its own try, so a missing constant leaves only its own slot at 0.
 */
package typesystem2;

/**
 * Maps {@link TypeCombination} ordinals to switch case labels.
 */
public abstract class TypeCombinationMapping {

    public static final int[] SWITCH_MAP;

    static {
        int[] map = new int[TypeCombination.values().length];
        try {
            map[TypeCombination.COMMON_SUPER_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TypeCombination.INTERSECTION_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        SWITCH_MAP = map;
    }
}
