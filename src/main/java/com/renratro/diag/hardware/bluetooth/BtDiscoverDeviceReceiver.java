/*
 * Receives ACTION_FOUND broadcasts during discovery and passes each reported device to a listener
 * as a BtDevice.
 */
package com.renratro.diag.hardware.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.renratro.diag.internal.Compat;

@SuppressLint("MissingPermission")
class BtDiscoverDeviceReceiver extends BroadcastReceiver {

    @NonNull private final BtHardware.BtDeviceFoundListener listener;

    public BtDiscoverDeviceReceiver(@NonNull final Context context,
                                    @NonNull final BtHardware.BtDeviceFoundListener listener) {
        // Registers itself at construction, so creating one starts delivery; the owner must
        // unregister it, as AndroidBtHardware does in stopDeviceDiscoveryEvents.
        Compat.registerExportedReceiver(context, this, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Intents without EXTRA_DEVICE are skipped; the device name may be null and is kept as
            // it is.
            if (device != null) {
                listener.newDevice(new BtDevice(device.getName(), device.getAddress()));
            }
        }
    }
}
