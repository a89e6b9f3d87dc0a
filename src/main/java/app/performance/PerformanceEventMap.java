/*
 * Lookup from PerformanceEvent ordinal to case number: START gives 1, STOP gives 2, and any other
 * constant stays 0.
 */
package app.performance;

import com.renratro.titan.subsystems.PerformanceEvent;

public abstract class PerformanceEventMap {
    public static final int[] $SwitchMap$com$renratro$titan$subsystems$PerformanceEvent;

    static {
        int[] mapping = new int[PerformanceEvent.values().length];
        // If a constant is missing at run time, the NoSuchFieldError is caught and only that slot
        // stays 0, so class initialisation still succeeds.
        try {
            mapping[PerformanceEvent.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PerformanceEvent.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renratro$titan$subsystems$PerformanceEvent = mapping;
    }
}
