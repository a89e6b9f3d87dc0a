/*
 * Drives a notification LED check that posts a notification when the screen turns off and clears
 * notifications when it turns on. Two receivers feed it through TesterCallbackAdapter. The
 * suppression receiver is registered at construction and stays registered until release. The
 * screen receiver lives only between start and stop. The latest suppression state is cached, so a
 * listener attached later still receives it.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * On screen off, sends a notification to test LED light.
 */
class AndroidNotificationLEDTester implements NotificationLEDTester{


    @NonNull
    private final Context context;
    @NonNull
    private final PowerManager powerManager;
    @NonNull
    private final NotificationManager notificationManager;
    @NonNull
    private final NotificationPoster notificationPoster;
    @Nullable
    private ScreenPowerReceiver screenPowerReceiver = null;
    @Nullable
    private NotificationSuppressedChangeReceiver notificationSuppressedChangeReceiver = null;
    /**
     * Set by the suppression receiver before the constructor returns, because both receiver kinds
     * report a state inside register.
     */
    @Nullable
    private NotificationSuppressedState notiSuppressedState = null;
    @Nullable
    private NotificationLEDTesterListener listener = null;

    public AndroidNotificationLEDTester(
            @NonNull Context context,
            @NonNull PowerManager powerManager,
            @NonNull NotificationManager notificationManager,
            @NonNull NotificationPoster notificationPoster) {
        this.context = context;
        this.powerManager = powerManager;
        this.notificationManager = notificationManager;
        this.notificationPoster = notificationPoster;

        // This runs while listener is still null, so the first suppression state is only cached
        // here and replayed later by setListener.
        this.registerNotificationSuppressionChangeReceiver();
    }

    /**
     * A false value means PowerManager reports the screen is not interactive. Registering the
     * screen receiver reports the current state at once, so start with the screen on immediately
     * clears notifications.
     */
    void onScreenPowerChanged(boolean power) {
        if (!power) sendNotification();
        else {
            // cancelAll removes every notification this app has shown, not just the ones posted by
            // the tester.
            notificationPoster.clear();
        }
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        NotificationLEDTesterListener listener = this.listener;
        if (listener != null) {
            listener.onScreenPowerChange(power);
        }
    }

    private void sendNotification() {
        notificationPoster.post();
        NotificationLEDTesterListener listener = this.listener;
        if (listener != null) {
            listener.onNotificationSent();
        }
    }

    void onSuppressStateChanged(NotificationSuppressedState state) {
        NotificationLEDTesterListener listener = this.listener;
        if (listener != null) {
            listener.onNotificationSuppressStateChange(state);
        }
        // Cached after the callback so a later setListener can replay it. Screen power is never
        // cached or replayed.
        notiSuppressedState = state;
    }

    private void registerNotificationSuppressionChangeReceiver() {
        notificationSuppressedChangeReceiver = SuppressedChangeReceiverFactory.createReceiver(
                this.context,
                this.notificationManager,
                new TesterCallbackAdapter(this)
        );
        notificationSuppressedChangeReceiver.register();
    }

    private void registerScreenPowerReceiver() {
        screenPowerReceiver = ScreenPowerReceiverFactory.createReceiver(context, powerManager, new TesterCallbackAdapter(this));
        screenPowerReceiver.register();
    }

    /**
     * stop runs first, then the suppression receiver is unregistered. Both fields are nulled, so a
     * second release or stop finds nothing to unregister.
     */
    @Override
    public void release() {
        this.stop();
        NotificationSuppressedChangeReceiver receiver = notificationSuppressedChangeReceiver;
        if (receiver != null) {
            receiver.unregister();
            notificationSuppressedChangeReceiver = null;
        }
    }

    /**
     * Passing null detaches the listener. Callbacks still run and are simply dropped.
     */
    @Override
    public void setListener(@Nullable NotificationLEDTesterListener listener) {
        this.listener = listener;
        if (listener != null) {
            NotificationSuppressedState state = this.notiSuppressedState;
            if (state != null) {
                listener.onNotificationSuppressStateChange(state);
            }
        }
    }

    @Override
    public void start() {
        registerScreenPowerReceiver();
    }


    /**
     * Only the screen receiver is removed here, so suppression tracking continues until release.
     */
    @Override
    public void stop() {
        ScreenPowerReceiver receiver = screenPowerReceiver;
        if (receiver != null) {
            receiver.unregister();
            screenPowerReceiver = null;
        }
    }

}
