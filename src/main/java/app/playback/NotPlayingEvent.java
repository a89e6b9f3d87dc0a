/*
 * A value-style error event that carries a player not-playing reason; its equality, hash and text
 * all come from that one reason.
 */
package app.playback;

import com.renratro.diag.engine.audio.SimpleAudioPlayer;

public final class NotPlayingEvent extends ErrorFactory {
    public final SimpleAudioPlayer.NotPlayingReason reason;

    public NotPlayingEvent(SimpleAudioPlayer.NotPlayingReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "NotPlaying(reason=" + this.reason + ")";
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
        if (!(other instanceof NotPlayingEvent)) {
            return false;
        }
        NotPlayingEvent event = (NotPlayingEvent) other;
        // Enum constants, so == gives value equality.
        return this.reason == event.reason;
    }
}
