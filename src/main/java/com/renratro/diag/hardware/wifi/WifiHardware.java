/*
 * Contract the Wi-Fi scanners drive: check presence and power, toggle power, and start or stop
 * listeners for power changes and discovered networks, each start paired with a stop that
 * unregisters it.
 */
package com.renratro.diag.hardware.wifi;

import androidx.annotation.NonNull;

public interface WifiHardware {
    boolean isPoweredOn();
    boolean startNetworkDiscoveryEvents(@NonNull WifiNetworkFoundListener listener);
    void startPowerEvents(@NonNull WifiChangeListener listener);
    void stopNetworkDiscoveryEvents();
    void stopPowerEvents();
    void togglePower();
    boolean exists();

    enum WifiState {
        ON, OFF, ERROR
    }

    enum WifiAPState {
        CONNECTED, DISCONNECTED, ERROR
    }

    interface WifiNetworkFoundListener {
        void newNetwork(@NonNull com.renratro.diag.hardware.wifi.WifiNetwork network);
    }

    /**
     * The scanners act on ON and ERROR states only; OFF is ignored.
     */
    interface WifiChangeListener{
        void newState(WifiState newState);
    }

    interface WifiAccessPointChangeListener{
        void newState(WifiAPState newState);
    }
}
