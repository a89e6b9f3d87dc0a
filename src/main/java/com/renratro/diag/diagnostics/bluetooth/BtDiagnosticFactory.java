/*
 * Static factory that returns each package-private Bluetooth diagnostic as an
 * InterruptibleDiagnostic bound to the given BtHardware, so callers never name the concrete
 * classes.
 */
package com.renratro.diag.diagnostics.bluetooth;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.hardware.bluetooth.BtHardware;

public abstract class BtDiagnosticFactory {
    public static InterruptibleDiagnostic createHwSupportDiagnostic(BtHardware hardware) {
        return new BtHwSupport(hardware);
    }

    public static InterruptibleDiagnostic createChipsetDiagnostic(BtHardware hardware) {
        return new BtChipsetOp(hardware);
    }
}
