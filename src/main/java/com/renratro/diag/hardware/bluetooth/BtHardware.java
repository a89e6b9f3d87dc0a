/*
 * Abstracts the Bluetooth adapter, so BtDeviceScanner can work with real hardware or with none.
 */
package com.renratro.diag.hardware.bluetooth;

import androidx.annotation.NonNull;

public interface BtHardware {

    boolean exists();

    void togglePower();

    boolean isPoweredOn();

    /**
     * Returns whether discovery started; BtDeviceScanner treats false as cannotStartScan.
     */
    boolean startDeviceDiscoveryEvents(@NonNull BtDeviceFoundListener listener);
    void startPowerEvents(@NonNull BtStateChangeListener listener);

    void stopDeviceDiscoveryEvents();
    void stopPowerEvents();

    /**
     * ERROR is produced when a state broadcast lacks its state extra.
     */
    enum BtState {
        ON,
        OFF,
        ERROR
    }

    interface BtDeviceFoundListener {
        void newDevice(@NonNull final BtDevice device);
    }

    interface BtStateChangeListener {
        void newState(final BtState state);
    }
}
