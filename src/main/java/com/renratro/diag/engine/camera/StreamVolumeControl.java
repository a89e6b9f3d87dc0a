/*
 * Saves, sets and restores the volume of one audio stream, chosen at construction, and applies
 * each change without sound or vibration. saveMediaVolume must run before restoreMediaVolume;
 * until then the saved level is 0.
 */
package com.renratro.diag.engine.camera;

import android.media.AudioManager;

import androidx.annotation.NonNull;

public class StreamVolumeControl {
    @NonNull
    private final AudioManager audioManager;
    private final int stream;
    private int currentStreamVolume;

    public StreamVolumeControl(@NonNull AudioManager audioManager, final int stream) {
        this.audioManager = audioManager;
        this.stream = stream;
    }

    public void restoreMediaVolume() {
        // The int argument selects the private raw-index overload, so the saved level is reapplied
        // without scaling.
        setMediaVolume(currentStreamVolume);
    }

    public void saveMediaVolume() {
        currentStreamVolume = audioManager.getStreamVolume(stream);
    }

    /**
     * Clamps to 0..1, then scales by the stream maximum and truncates. With a maximum of 15, 0.5
     * gives 7 and 1.2 gives 15.
     */
    public void setMediaVolume(float volume) {
        if (volume < 0)
            volume = 0;
        else if (volume > 1) {
            volume = 1;
        }

        int maxVolume = audioManager.getStreamMaxVolume(stream);
        int newVolume = (int) (maxVolume * volume);
        setMediaVolume(newVolume);
    }

    private void setMediaVolume(int newVolume) {
        audioManager.setStreamVolume(stream, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
