/*
 * Base for scanners that decorate another scanner. stopScan forwards to the wrapped scanner, and
 * also() wraps this wrapper again through DeviceScannerFactory.withSideEffect, so side effects can
 * be chained.
 */
package com.renratro.diag.deviceinfo;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

class DeviceScannerWrapper<Wrapped, Value> implements DeviceScanner<Value> {

    @NonNull
    final DeviceScanner<Wrapped> wrapped;

    public DeviceScannerWrapper(DeviceScanner<Wrapped> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void startScan(@NonNull Scheduler controller, @NonNull Action1<Value> changeListener) {

    }

    @Override
    public void stopScan() {
        wrapped.stopScan();
    }

    @Override
    public final DeviceScanner also(Action1 newListener) {
        // Passes this wrapper, not the inner scanner, so listeners already added keep running.
        return DeviceScannerFactory.withSideEffect(this, newListener);
    }
}
