/*
 * Forwards screen power and suppression callbacks from both receivers to one
 * AndroidNotificationLEDTester.
 */
package com.renratro.diag.diagnostics.notificationled;

/**
 * Both receivers call the tester through this adapter, because its update methods are
 * package-private.
 */
public final class TesterCallbackAdapter implements ScreenPowerReceiver.Listener, NotificationSuppressedChangeReceiver.Listener {
    public final AndroidNotificationLEDTester tester;

    public TesterCallbackAdapter(final AndroidNotificationLEDTester tester) {
        this.tester = tester;
    }

    @Override
    public void onNotificationSuppressStatusChange(final NotificationSuppressedState p0) {
        this.tester.onSuppressStateChanged(p0);
    }

    @Override
    public void screenPower(final boolean b) {
        this.tester.onScreenPowerChanged(b);
    }
}
