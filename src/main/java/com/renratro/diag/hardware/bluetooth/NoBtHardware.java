/*
 * Implements BtHardware for devices without an adapter: it reports no hardware and no power,
 * refuses discovery and ignores every other call, so BtDeviceScanner answers hardwareNotFound.
 */
package com.renratro.diag.hardware.bluetooth;

import androidx.annotation.NonNull;

class NoBtHardware implements BtHardware {

    public NoBtHardware() {
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public boolean isPoweredOn() {
        return false;
    }

    @Override
    public boolean startDeviceDiscoveryEvents(@NonNull BtDeviceFoundListener listener) {
        return false;
    }

    @Override
    public void startPowerEvents(@NonNull BtStateChangeListener listener) {
    }

    @Override
    public void stopDeviceDiscoveryEvents() {
    }

    @Override
    public void stopPowerEvents() {
    }

    @Override
    public void togglePower() {
    }
}
