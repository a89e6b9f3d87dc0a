/*
 * Immutable value pairing a Result2 of events with a flag saying whether the feedback is terminal.
 * equals compares both fields, with identity as a shortcut, and hashCode combines the same two
 * fields, so instances work as map keys; events must be non-null for both.
 */
package app.speedtest;

import app.retry.Result2;

public final class ServiceFeedback {
    public final Result2 events;
    public final boolean terminal;

    public ServiceFeedback(Result2 events, boolean isTerminal) {
        this.events = events;
        this.terminal = isTerminal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ServiceFeedback) {
                ServiceFeedback other = (ServiceFeedback) obj;

                Result2 l = this.events;
                Result2 r = other.events;
                if (l.equals(r) && this.terminal == other.terminal) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the usual 31-multiplier scheme, with 1231 for true and 1237 for false as in
        // Boolean.hashCode.
        return (this.events.hashCode() * 31) + (this.terminal ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NDSServiceFeedback(events=");
        sb.append(this.events);
        sb.append(", isTerminal=");
        sb.append(this.terminal);
        sb.append(")");
        return sb.toString();
    }
}
