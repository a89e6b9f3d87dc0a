/*
 * Holds a static table, filled once at class load, that turns each NetworkType constant's ordinal
 * into a small case number for switches.
 */
package app.diagnostics;

import network.NetworkType;

/**
 * Lookup table for switches over {@link NetworkType}.
 */
public abstract class SensorTypeMap {

    public static final int[] $SwitchMap$network$NetworkType;

    static {
        // The array is sized to the enum's constant count; WIFI gets 1 and CELLULAR 2, every other
        // slot stays 0, and a constant missing at run time throws NoSuchFieldError, which is
        // caught so its entry also stays 0.
        int[] map = new int[NetworkType.values().length];
        try {
            map[NetworkType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetworkType.CELLULAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$network$NetworkType = map;
    }
}
