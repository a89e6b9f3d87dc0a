/*
 * Reports screen interactivity to a Listener, once when registered and again on each screen on or
 * off broadcast.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.renratro.diag.internal.Compat;

interface ScreenPowerReceiver {
    void register();
    void unregister();

    interface Listener{
        void screenPower(boolean power);
    }

    class RECEIVER extends BroadcastReceiver implements ScreenPowerReceiver {
        @NonNull
        private final Context context;
        @NonNull
        private final Listener listener;
        @NonNull
        private final PowerManager powerManager;

        public RECEIVER (@NonNull Context context, @NonNull Listener listener, @NonNull PowerManager powerManager) {
            this.context = context;
            this.listener = listener;
            this.powerManager = powerManager;
        }

        /**
         * The value comes from PowerManager.isInteractive, not from the intent action, so each
         * report reflects the current state.
         */
        private void post() {
            listener.screenPower(powerManager.isInteractive());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            post();
        }

        @Override
        public void register() {
            final IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

            Compat.registerReceiver(context, this, screenStateFilter);

            // This immediate report is what lets start act on the current screen state before any
            // broadcast arrives.
            post();
        }

        @Override
        public void unregister() {
            context.unregisterReceiver(this);
        }
    }
}
