/*
 * Turns ACTION_STATE_CHANGED broadcasts into BtState values for a listener, registering itself as
 * soon as it is constructed.
 */
package com.renratro.diag.hardware.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renratro.diag.internal.Compat;

class BtStateChangeMonitor extends BroadcastReceiver {

    private final BtHardware.BtStateChangeListener listener;

    public BtStateChangeMonitor(Context context, BtHardware.BtStateChangeListener listener) {
        Compat.registerReceiver(context, this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final BtHardware.BtState state =
                    forAdapterState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE));
            // Null marks states outside the mapping, which are dropped without calling the
            // listener.
            if (state != null) {
                listener.newState(state);
            }
        }
    }

    private static BtHardware.BtState forAdapterState(int code) {
        switch (code) {
            case Integer.MIN_VALUE:
                return BtHardware.BtState.ERROR;
            case BluetoothAdapter.STATE_OFF:
                return BtHardware.BtState.OFF;
            case BluetoothAdapter.STATE_ON:
                return BtHardware.BtState.ON;
            // Transitional codes such as STATE_TURNING_ON and STATE_TURNING_OFF land here, so only
            // settled on and off states are reported.
            default:
                return null;
        }
    }
}
