/*
 * Holds the wired-headset state and updates it from ACTION_HEADSET_PLUG broadcast intents. Intents
 * with any other action, or with no action, leave it unchanged.
 */
package com.renratro.diag.engine.audio;

import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.NonNull;

class WiredHeadsetTracker implements ContributorFromIntent<EarphoneState> {
    @NonNull
    private EarphoneState currentState;

    public WiredHeadsetTracker(@NonNull final EarphoneState state) {
        this.currentState = state;
    }

    @NonNull
    @Override
    public String intentAction() {
        return AudioManager.ACTION_HEADSET_PLUG;
    }

    @Override
    public void update(@NonNull final Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.equals(intentAction())) return;
        // The platform's state extra is 0 for unplugged and 1 for plugged. A missing extra yields
        // the default -1 and, like any other value, becomes unspecified.
        switch (intent.getIntExtra("state", -1)) {
            case 0:
                currentState = EarphoneState.unplugged;
                break;
            case 1:
                currentState =  EarphoneState.plugged;
                break;
            default:
                currentState = EarphoneState.unspecified;
        }
    }

    @NonNull
    @Override
    public EarphoneState getState() {
        return currentState;
    }
}
