/*
 * Builds two lookup arrays, one per player reason enum, each sized to that enum's constant count
 * and indexed by ordinal. Each listed constant gets a distinct positive number in listing order.
 * Every unlisted constant keeps the default 0, so a switch over these numbers sends unlisted
 * reasons to its default branch.
 */
package app.playback;

import com.renratro.diag.engine.audio.SimpleAudioPlayer;

/**
 * Switch tables for the player's reason enums, indexed by ordinal.
 */
public abstract class ReasonSwitchMap {
    public static final int[] $SwitchMap$com$renratro$diag$engine$audio$SimpleAudioPlayer$NotPlayingReason;
    public static final int[] $SwitchMap$com$renratro$diag$engine$audio$SimpleAudioPlayer$CannotPlayReason;

    static {
        int[] notPlayingMap = new int[SimpleAudioPlayer.NotPlayingReason.values().length];
        // NoSuchFieldError is swallowed, so a constant missing from the runtime enum just leaves
        // its slot at 0. Class initialisation does not fail, and the rest of the table is still
        // filled.
        try {
            notPlayingMap[SimpleAudioPlayer.NotPlayingReason.portJustBecameAvailable.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            notPlayingMap[SimpleAudioPlayer.NotPlayingReason.sessionJustResumed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            notPlayingMap[SimpleAudioPlayer.NotPlayingReason.unspecified.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            notPlayingMap[SimpleAudioPlayer.NotPlayingReason.stopped.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renratro$diag$engine$audio$SimpleAudioPlayer$NotPlayingReason = notPlayingMap;
        // Same scheme. The stored number follows listing order, not ordinal, so decodingError maps
        // to 2 whatever its ordinal.
        int[] cannotPlayMap = new int[SimpleAudioPlayer.CannotPlayReason.values().length];
        try {
            cannotPlayMap[SimpleAudioPlayer.CannotPlayReason.sessionInterrupted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cannotPlayMap[SimpleAudioPlayer.CannotPlayReason.decodingError.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cannotPlayMap[SimpleAudioPlayer.CannotPlayReason.portUnavailable.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renratro$diag$engine$audio$SimpleAudioPlayer$CannotPlayReason = cannotPlayMap;
    }
}
