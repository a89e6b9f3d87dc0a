/*
 * An immutable duration in milliseconds, or a never marker that schedulers check through isNever.
 * The factories chain down to millis; for example, minutes(2) calls seconds(120), which calls
 * millis(120000).
 */
package com.renratro.diag.execution;

public class Interval {

    public static Interval hours(final long hours) {
        return minutes(hours * 60);
    }

    public static Interval millis(final long ms) {
        return new Interval(ms);
    }

    public static Interval minutes(final long minutes) {
        return seconds(minutes * 60);
    }

    public static Interval never() {
        return new Interval();
    }

    public static Interval seconds(final long seconds) {
        return millis(seconds * 1000);
    }

    private final long ms;
    private final boolean never;

    /**
     * A never interval still holds 0 ms, so callers must check isNever before using milliseconds.
     */
    private Interval() {
        this.ms = 0L;
        this.never = true;
    }

    private Interval(final long ms) {
        this.ms = ms;
        this.never = false;
    }

    public boolean isNever() {
        return this.never;
    }

    public long milliseconds() {
        return this.ms;
    }

}
