/*
 * Creates the screen power broadcast receiver used by the tester.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.content.Context;
import android.os.PowerManager;

public abstract class ScreenPowerReceiverFactory {

    public static ScreenPowerReceiver createReceiver(Context context, PowerManager powerManager, ScreenPowerReceiver.Listener listener) {
        return new ScreenPowerReceiver.RECEIVER(context, listener, powerManager);
    }

}
