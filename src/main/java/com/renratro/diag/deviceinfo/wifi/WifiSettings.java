package com.renratro.diag.deviceinfo.wifi;

/**
 * Represents information about the device's wifi state
 */
public class WifiSettings {
    /**
     * Raw value from WifiManager.getWifiState(), one of its WIFI_STATE_* constants.
     */
    public int state;
    public boolean enabled;
    public boolean connected;
}
