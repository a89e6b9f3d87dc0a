/*
 * Plays shutter and recording sounds when the subclass's rules allow it, using a MediaActionSound
 * created on first use; after release, a later play creates a new one.
 */
package com.renratro.diag.engine.camera;

import android.media.MediaActionSound;

import androidx.annotation.Nullable;

public abstract class CameraSound {
    public final boolean enableShutterSound;
    @Nullable
    private MediaActionSound mediaActionSound;

    public CameraSound(boolean enableShutterSound) {
        this.enableShutterSound = enableShutterSound;
    }

    /**
     * Creating the player lazily means nothing is allocated until a sound actually plays.
     */
    private MediaActionSound player() {
        if (mediaActionSound == null) {
            mediaActionSound = new MediaActionSound();
        }
        return mediaActionSound;
    }

    public abstract boolean shouldPlayRecordingSound();
    public abstract boolean shouldPlayShutterSound();

    public void playShutterSound() {
        if (shouldPlayShutterSound()) {
            player().play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void playStartRecordingSound() {
        if (shouldPlayRecordingSound()) {
            player().play(MediaActionSound.START_VIDEO_RECORDING);
        }
    }

    public void playEndRecordingSound() {
        playStartRecordingSound();
    }

    public void release() {
        if (mediaActionSound != null) {
            mediaActionSound.release();
            // Clearing the field lets player() build a fresh instance if a sound is requested
            // after release.
            mediaActionSound = null;
        }
    }
}
