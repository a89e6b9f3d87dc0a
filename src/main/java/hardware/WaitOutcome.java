package hardware;

import S1.u0_2;

import h4.EnumEntries;

public enum WaitOutcome {
    timeout,
    finished;

    /**
     * Built once from values(). getEntries always returns this same object.
     */
    private static final EnumEntries entries = u0_2.i(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
