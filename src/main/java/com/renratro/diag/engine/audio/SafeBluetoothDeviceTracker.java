/*
 * Tracks whether an earphone is connected, using intents that carry this package's own
 * audio-devices-changed action. The state is unspecified until the first matching intent arrives.
 * After that it is plugged or unplugged, taken from the intent's boolean connectionState extra.
 */
package com.renratro.diag.engine.audio;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
class SafeBluetoothDeviceTracker implements ContributorFromIntent<EarphoneState> {

    //region Properties
    @NonNull private final String intentAction;
    @NonNull private EarphoneState currentState;
    //endregion

    //region Constructor
    public SafeBluetoothDeviceTracker() {

        this.intentAction = "com.renratro.diag.engine.audio.ACTION_AUDIO_DEVICES_CHANGED";
        this.currentState = EarphoneState.unspecified;
    }
    //endregion

    //region Contributor From Intent
    @Override
    public @NonNull String intentAction() {
        return intentAction;
    }

    @Override
    public void update(@NonNull Intent intent) {

        String action = intent.getAction();
        if (action!=null && action.equals(intentAction())) {

            // A missing connectionState extra reads as false, so such an intent marks the earphone
            // unplugged.
            boolean connected = intent.getBooleanExtra("connectionState",false);
            currentState = (connected ? EarphoneState.plugged:EarphoneState.unplugged);
        }
    }

    public @NonNull EarphoneState getState() { return currentState; }
    //endregion
}
