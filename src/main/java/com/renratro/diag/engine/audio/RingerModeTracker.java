/*
 * Keeps a silent or not-silent view of the ringer. It is set from a ringer mode at construction
 * and refreshed from each ringer-mode-changed intent passed to update(). Intents with other
 * actions are ignored.
 */
package com.renratro.diag.engine.audio;

import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.NonNull;

class RingerModeTracker implements ContributorFromIntent<Silent> {

    private final static int NO_RINGER_MODE = -1;

    private Silent currentState;

    public RingerModeTracker(int ringerMode) {
        this.currentState = syncState(ringerMode);
    }

    private @NonNull Silent syncState(int ringerMode) {

        // Only the normal mode counts as not silent. Vibrate, silent, and the -1 used when the
        // extra is missing all give silent.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) return Silent.notSilent;
        return Silent.silent;
    }

    @Override
    public @NonNull String intentAction() {
        return AudioManager.RINGER_MODE_CHANGED_ACTION;
    }

    @Override
    public void update(@NonNull Intent intent) {
        String action = intent.getAction();
        if (action!=null && action.equals(intentAction())) {
            int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, NO_RINGER_MODE);
            currentState = syncState(ringerMode);
        }
    }

    @Override
    public @NonNull Silent getState() {
        return currentState;
    }
}
