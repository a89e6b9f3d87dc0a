/*
 * Scanner that forwards every value from the wrapped scanner to the caller's listener and then
 * runs an extra action on the same value. stopScan comes from DeviceScannerWrapper.
 */
package com.renratro.diag.deviceinfo;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

class SideEffectDeviceScanner<Value> extends DeviceScannerWrapper<Value, Value> {

    @NonNull
    private final Action1<Value> action;

    public SideEffectDeviceScanner(@NonNull DeviceScanner<Value> wrapped, @NonNull Action1<Value> action) {
        super(wrapped);
        this.action = action;
    }

    /**
     * Pass the value to the listener, then run the side effect action on it.
     */
    private void startScanCallback(final Action1<Value> changeListener, final Value value) {
        // If the listener throws, the side-effect action does not run for that value.
        changeListener.execute(value);
        action.execute(value);
    }

    @Override
    public void startScan(@NonNull Scheduler controller, @NonNull Action1<Value> changeListener) {
        wrapped.startScan(controller, value -> startScanCallback(changeListener, value));
    }
}
