/*
 * A value-style error event that carries a player cannot-play reason; its equality, hash and text
 * all come from that one reason.
 */
package app.playback;

import com.renratro.diag.engine.audio.SimpleAudioPlayer;

public final class CannotPlayEvent extends ErrorFactory {
    public final SimpleAudioPlayer.CannotPlayReason reason;

    public CannotPlayEvent(SimpleAudioPlayer.CannotPlayReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "CannotPlay(reason=" + this.reason + ")";
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when reason is null, even though equals treats two null
        // reasons as equal.
        return this.reason.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CannotPlayEvent)) {
            return false;
        }
        CannotPlayEvent event = (CannotPlayEvent) other;
        // Reference comparison is enough because the reasons are enum constants.
        return this.reason == event.reason;
    }
}
