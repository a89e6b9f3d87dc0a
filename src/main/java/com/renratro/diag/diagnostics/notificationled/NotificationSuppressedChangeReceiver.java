/*
 * Reports whether notifications are suppressed, as a NotificationSuppressedState, to a Listener.
 * Each implementation reports one state as soon as register is called. DEFAULT always reports
 * Unknown and never updates. InterruptionFilterReceiver reads the interruption filter and then
 * reports each change that arrives by broadcast.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.internal.Compat;

import java.util.Objects;

interface NotificationSuppressedChangeReceiver {
    void register();
    void unregister();

    interface Listener {
        void onNotificationSuppressStatusChange(NotificationSuppressedState state);
    }

    /**
     * Fallback used below API 23, where the interruption filter cannot be read.
     */
    class DEFAULT implements NotificationSuppressedChangeReceiver{
        @NonNull
        private final Listener listener;

        public DEFAULT(@NonNull Listener listener) {
            this.listener = listener;
        }

        @Override
        public void register() {
            listener.onNotificationSuppressStatusChange(NotificationSuppressedState.Unknown);
        }

        @Override
        public void unregister() {}
    }

    @RequiresApi(23)
    class InterruptionFilterReceiver extends BroadcastReceiver implements NotificationSuppressedChangeReceiver{

        @NonNull
        private final Context context;
        @NonNull
        private final Listener listener;
        @NonNull
        private final NotificationManager notificationManager;

        public InterruptionFilterReceiver (@NonNull Context context, @NonNull Listener listener, @NonNull NotificationManager notificationManager) {
            this.context = context;
            this.listener = listener;
            this.notificationManager = notificationManager;
        }

        private void post() {
            // Any filter other than INTERRUPTION_FILTER_ALL counts as Suppressed, for example
            // priority-only, alarms-only or none.
            if (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                listener.onNotificationSuppressStatusChange(NotificationSuppressedState.Suppressed);
            }else {
                listener.onNotificationSuppressStatusChange(NotificationSuppressedState.Allowed);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, so only interruption-filter broadcasts trigger a fresh
            // report.
            if (!Objects.equals(intent.getAction(), NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)) return;
            post();
        }

        @Override
        public void register() {
            Compat.registerReceiver(
                    context,
                    this,
                    new IntentFilter(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)
            );
            // Reports the current filter right after registering, so the listener has a value
            // before any broadcast arrives.
            post();
        }

        @Override
        public void unregister() {
            // Context.unregisterReceiver throws IllegalArgumentException if this receiver is not
            // registered, so it must follow register.
            context.unregisterReceiver(this);
        }
    }
}
