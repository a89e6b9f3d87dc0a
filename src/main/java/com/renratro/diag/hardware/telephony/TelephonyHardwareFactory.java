/*
 * Picks the telephony implementation from the system service lookup: a null TelephonyManager
 * yields NoTelephonyHardware and anything else is wrapped in AndroidTelephonyHardware, so callers
 * never receive null.
 */
package com.renratro.diag.hardware.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public abstract class TelephonyHardwareFactory {

    public static TelephonyHardware create(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null)
            return new NoTelephonyHardware();
        else
            return new AndroidTelephonyHardware(telephonyManager);
    }
}
