/*
 * Picks the BtHardware implementation: NoBtHardware when the device has no default Bluetooth
 * adapter, otherwise AndroidBtHardware wrapping that adapter.
 */
package com.renratro.diag.hardware.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public abstract class BtHardwareFactory {

    public static BtHardware createHardware(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return new NoBtHardware();
        } else {
            return new AndroidBtHardware(context, adapter);
        }
    }
}
