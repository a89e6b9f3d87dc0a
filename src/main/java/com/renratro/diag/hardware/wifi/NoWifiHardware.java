/*
 * Implements the Wi-Fi contract for devices without a WifiManager: every query answers false and
 * every start, stop or toggle does nothing, so the scanners end with hardwareNotFound after
 * checking exists().
 */
package com.renratro.diag.hardware.wifi;

import androidx.annotation.NonNull;

public class NoWifiHardware implements WifiHardware {
    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public boolean isPoweredOn() {
        return false;
    }

    @Override
    public boolean startNetworkDiscoveryEvents(@NonNull WifiNetworkFoundListener listener) {
        return false;
    }

    @Override
    public void startPowerEvents(@NonNull WifiChangeListener listener) {
    }

    @Override
    public void stopNetworkDiscoveryEvents() {
    }

    @Override
    public void stopPowerEvents() {
    }

    @Override
    public void togglePower() {
    }
}
