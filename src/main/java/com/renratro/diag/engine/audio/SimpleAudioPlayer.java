/*
 * Playback contract with loop, play, stop and release, and a volume given as a fraction from 0 to
 * 1. Its Listener is told when playback starts, stops for a NotPlayingReason, or cannot start for
 * a CannotPlayReason.
 */
package com.renratro.diag.engine.audio;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public interface SimpleAudioPlayer {

    enum NotPlayingReason {

        unspecified,
        stopped, // stop player
        portJustBecameAvailable,
        sessionJustResumed
    }

    enum CannotPlayReason {

        sessionInterrupted, // something unexpected happened
        decodingError, // playing issue
        portUnavailable // cannot play to that port
    }

    interface Listener {

        void playing();

        void notPlaying(@NonNull NotPlayingReason reason);

        void cannotPlay(@NonNull CannotPlayReason reason);
    }

    void loop();

    void play();

    void stop();

    @FloatRange(from = 0, to = 1)
    float getVolume();

    void setVolume(@FloatRange(from = 0, to = 1) float value);

    void release();
}
