/*
 * Detects power-button presses by listening for the screen-off broadcast rather than key codes.
 * Registering replaces any earlier receiver, unregister releases it through the Context, and
 * pushed key codes are ignored.
 */
package com.renratro.diag.hardware.keys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class PowerHardwareButton extends HardwareButton {

    @NonNull
    private final Context context;
    @Nullable
    private IntentFilterButtonReceiver receiver;

    public PowerHardwareButton(@NonNull Context context) {
        super(Key.PowerKey);
        this.context = context;
    }

    @Override
    public boolean register(ButtonListener buttonListener) {
        // Unregistering first keeps a repeated register from leaving two receivers that report the
        // same press.
        if (receiver != null) {
            unregister();
        }
        IntentFilter iF = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        receiver = new IntentFilterButtonReceiver(key, context, iF, buttonListener);
        return true;
    }

    @Override
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void notify(int keyCode, int keyAction) {

    }
}
