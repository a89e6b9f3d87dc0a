/*
 * Adapts one raw Action1 to the Bluetooth and Wi-Fi listener interfaces, so a single object can be
 * passed wherever any of the four is expected.
 */
package com.renratro.diag.hardware.bluetooth;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.hardware.wifi.WifiHardware;
import com.renratro.diag.hardware.wifi.WifiNetwork;
import com.renratro.diag.hardware.wifi.WifiNetworkScanner;
import com.renratro.diag.hardware.wifi.WifiScanner;

/**
 * Forwards Bluetooth and Wi-Fi listener callbacks to the scanner selected by {@code kind}.
 */
public final class ListenerBridge implements BtHardware.BtStateChangeListener,
        BtHardware.BtDeviceFoundListener,
        WifiHardware.WifiChangeListener,
        WifiHardware.WifiNetworkFoundListener {

    public final int kind;
    /**
     * Raw type: the static method that receives it fixes what the action is called with, such as
     * Boolean for Bluetooth power state.
     */
    public final Action1 action;

    public ListenerBridge(Action1 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void newState(BtHardware.BtState state) {
        // Bluetooth callbacks ignore kind and always go to BtDeviceScanner.
        BtDeviceScanner.deliverPowerState(action, state);
    }

    @Override
    public void newDevice(BtDevice device) {
        BtDeviceScanner.deliverDevice(action, device);
    }

    @Override
    public void newState(WifiHardware.WifiState state) {
        // Only kind 2 routes power changes to WifiNetworkScanner, and only kind 3 routes found
        // networks there; every other kind uses WifiScanner.
        switch (kind) {
            case 2:
                WifiNetworkScanner.onPowerStateChanged(action, state);
                break;
            default:
                WifiScanner.onPowerStateChanged(action, state);
        }
    }

    @Override
    public void newNetwork(WifiNetwork network) {
        switch (kind) {
            case 3:
                WifiNetworkScanner.reportNetwork(action, network);
                break;
            default:
                WifiScanner.reportNetwork(action, network);
        }
    }
}
