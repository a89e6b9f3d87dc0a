/*
 * Immutable holder for a single int rate, fixed at construction.
 */
package app.speedtest;

public final class DataRate {
    public final int value;

    public DataRate(int value) {
        this.value = value;
    }
}
