package com.renratro.diag.execution;

import androidx.annotation.NonNull;

import com.renratro.diag.deviceinfo.DeviceScanner;

/**
 * Creates {@link ScannerDiagnostic} instances that observe a {@link DeviceScanner}.
 */
public class ScannerDiagnosticFactory<Value> {

    /**
     * Passes when the scanner reports any non-null value before the timeout.
     */
    public ScannerDiagnostic<Value> isAlive(
            @NonNull final DeviceScanner<Value> scanner,
            @NonNull final Interval timeout
    ) {
        return new ScannerDiagnostic<>(scanner, ScannerDiagnosticFactory::isNotNull, timeout);
    }

    // Accepts any value the scanner reports that is not null
    private static Boolean isNotNull(final Object value) {
        return value != null;
    }

}
