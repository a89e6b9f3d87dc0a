package com.renratro.diag.deviceinfo;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * Device Scanners that retrieve device info and report it to a listener.
 */
public interface DeviceScanner<T> {

    /**
     * startScan begins scanning.
     */
    void startScan(@NonNull Scheduler controller, @NonNull Action1<T> changeListener);

    /**
     * In DeviceScannerWrapper, this call is passed through to the wrapped scanner.
     */
    void stopScan();

    default DeviceScanner<T> also(@NonNull Action1<T> newListener) {
        return DeviceScannerFactory.withSideEffect(this, newListener);
    }

}
