/*
 * Implements BtHardware over the platform BluetoothAdapter. Discovery and power-state listening
 * each own at most one receiver, held in a nullable field. Every start call first runs the
 * matching stop. Restarting therefore unregisters the previous receiver and, for discovery,
 * cancels any running scan before a new one begins.
 */
package com.renratro.diag.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("MissingPermission")
class AndroidBtHardware implements BtHardware {

    @NonNull private final Context context;
    @NonNull private final BluetoothAdapter adapter;

    @Nullable
    private BtStateChangeMonitor monitor;
    @Nullable
    private BtDiscoverDeviceReceiver discoverDeviceReceiver;

    public AndroidBtHardware(@NonNull Context context, @NonNull BluetoothAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public boolean exists() {
        // Always true, because BtHardwareFactory only builds this class when a default adapter
        // exists.
        return true;
    }

    @Override
    public boolean isPoweredOn() {
        return adapter.isEnabled();
    }

    @Override
    public boolean startDeviceDiscoveryEvents(@NonNull final BtDeviceFoundListener listener) {
        stopDeviceDiscoveryEvents();
        final boolean success = adapter.startDiscovery();
        if (success) {
            // The receiver is only created, and so registered, once startDiscovery has succeeded;
            // on failure nothing is left to unregister.
            discoverDeviceReceiver = new BtDiscoverDeviceReceiver(context, listener);
        }
        return success;
    }

    @Override
    public void startPowerEvents(@NonNull final BtStateChangeListener listener) {
        stopPowerEvents();
        monitor = new BtStateChangeMonitor(context, listener);
    }

    @Override
    public void stopDeviceDiscoveryEvents() {
        if (discoverDeviceReceiver != null) {
            context.unregisterReceiver(discoverDeviceReceiver);
            discoverDeviceReceiver = null;
        }
        // Checked separately from the receiver, so a scan still running is cancelled even when no
        // receiver is held.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public void stopPowerEvents() {
        if (monitor != null) {
            context.unregisterReceiver(monitor);
            monitor = null;
        }
    }

    @Override
    public void togglePower() {
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // Only logs; the enable or disable call below still runs either way.
            Log.e("AndroidBtHardware", "togglePower: this method has no effect when targeting Android 33 and above.");
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }
}
