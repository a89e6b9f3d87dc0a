package com.renratro.diag.hardware.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.renratro.diag.internal.Compat;

/**
 * Registers itself on construction and passes ON, OFF and ERROR Wi-Fi states to the listener.
 */
class WifiChangeMonitor extends BroadcastReceiver {

    private final WifiHardware.WifiChangeListener listener;

    public WifiChangeMonitor(Context context, WifiHardware.WifiChangeListener listener) {
        this.listener = listener;
        Compat.registerExportedReceiver(context, this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            WifiHardware.WifiState state = forWifiState(
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            if (state != null) {
                listener.newState(state);
            }
        }
    }

    private static WifiHardware.WifiState forWifiState(int code) {
        switch (code) {
            case WifiManager.WIFI_STATE_ENABLED:
                return WifiHardware.WifiState.ON;
            case WifiManager.WIFI_STATE_DISABLED:
                return WifiHardware.WifiState.OFF;
            case WifiManager.WIFI_STATE_UNKNOWN:
                return WifiHardware.WifiState.ERROR;
            // Transitional states such as WIFI_STATE_ENABLING are dropped.
            default:
                return null;
        }
    }
}
