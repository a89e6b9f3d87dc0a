/*
 * Builds the Wi-Fi implementation from the application context's WifiManager, falling back to
 * NoWifiHardware when the lookup returns null, so callers always receive a non-null WifiHardware.
 */
package com.renratro.diag.hardware.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public abstract class WifiHardwareFactory {

    public static WifiHardware create(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wifiManager == null
                ? new NoWifiHardware()
                : new AndroidWifiHardware(context, wifiManager);
    }
}
