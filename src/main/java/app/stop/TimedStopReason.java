package app.stop;

/**
 * Pairs a StopReason with a long timestamp; both fields are set once and final.
 */
public final class TimedStopReason {
    public final StopReason reason;
    public final long timestamp;

    static {
        // Touches StopReason so that it is initialized together with this class.
        StopReason unused = StopReason.REASON_UNKNOWN;
    }

    public TimedStopReason(long j, StopReason stopReason) {
        this.timestamp = j;
        this.reason = stopReason;
    }
}
