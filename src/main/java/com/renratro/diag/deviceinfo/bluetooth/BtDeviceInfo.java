/*
 * Takes a snapshot of the default Bluetooth adapter: its enabled flag, its raw state, a text name
 * for that state and whether discovery is running. The snapshot is stored in a BtSettings wrapped
 * in Result, and a device with no adapter gives a failure.
 */
package com.renratro.diag.deviceinfo.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;


import com.renratro.diag.engine.util.Result;

@SuppressLint("MissingPermission")
public class BtDeviceInfo {
    public static Result<BtSettings> getDeviceInfo(Context context) {
        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null) {
            return Result.failure("no bluetooth adapter");
        }

        final BtSettings retVal = new BtSettings();

        // The state is read once, so the raw code and its text name always agree.
        final int state = ba.getState();

        retVal.enabled = ba.isEnabled();
        retVal.state = state;
        retVal.stateHumanReadable = nameForState(state);
        retVal.discovering = ba.isDiscovering();

        return Result.success(retVal);
    }

    private static String nameForState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            default:
                // Unknown codes keep the raw number in the text so they can still be identified.
                return "?!?!? (" + state + ")";
        }
    }
}
