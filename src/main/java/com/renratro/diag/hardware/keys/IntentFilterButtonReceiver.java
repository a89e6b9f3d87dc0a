/*
 * BroadcastReceiver that registers itself for the given filter as soon as it is built. It reports
 * each matching broadcast as an ACTION_DOWN event for its key. Broadcasts carry no release, so
 * ACTION_UP is never produced, and the creator must unregister it through the Context.
 */
package com.renratro.diag.hardware.keys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.renratro.diag.internal.Compat;

class IntentFilterButtonReceiver extends BroadcastReceiver {

    @NonNull
    private final HardwareButton.Key key;
    @NonNull
    HardwareButton.ButtonListener listener;

    public IntentFilterButtonReceiver(
            @NonNull HardwareButton.Key key,
            @NonNull Context context,
            @NonNull IntentFilter intentFilter,
            @NonNull HardwareButton.ButtonListener listener) {

        this.listener = listener;
        this.key = key;
        Compat.registerReceiver(context, this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onKeyEvent(new HardwareButtonEvent(HardwareButton.Action.ACTION_DOWN, key));
    }
}
