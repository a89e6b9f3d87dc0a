/*
 * Immutable holder for one long value.
 */
package app.flow2;

public final class Tick {
    public final long value;

    public Tick(long j) {
        this.value = j;
    }
}
