/*
 * Holds one scan result's fields plus whether it is the network the device is connected to.
 */
package com.renratro.diag.hardware.wifi;

import androidx.annotation.NonNull;

public class WifiNetwork {

    @NonNull
    public final String SSID;

    @NonNull
    public final String BSSID;

    public String capabilities;

    public int level;

    public final int frequency;

    public boolean isConnected;

    public WifiNetwork(@NonNull String SSID, @NonNull String BSSID, int frequency, String capabilities, int level, boolean isConnected) {

        this.SSID = SSID;
        this.BSSID = BSSID;
        this.frequency = frequency;
        this.capabilities = capabilities;
        this.level = level;
        this.isConnected = isConnected;
    }

    @NonNull
    public String getSSIDOrAddress() {
        return SSID.isEmpty() ? BSSID : SSID;
    }
}
