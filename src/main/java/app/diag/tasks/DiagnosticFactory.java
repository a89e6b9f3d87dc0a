/*
 * Wraps a WifiHardware in one of two Wi-Fi diagnostics and returns it typed as
 * InterruptibleDiagnostic; each call builds a new instance.
 */
package app.diag.tasks;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.diagnostics.wifi.WifiChipsetOp;
import com.renratro.diag.diagnostics.wifi.WifiHwSupport;
import com.renratro.diag.hardware.wifi.WifiHardware;

public abstract class DiagnosticFactory {
   public static InterruptibleDiagnostic createChipsetOp(WifiHardware hardware) {
    return new WifiChipsetOp(hardware);
}

   /**
    * Takes the same hardware as createChipsetOp but yields the hardware-support check.
    */
   public static InterruptibleDiagnostic createHwSupport(WifiHardware hardware) {
    return new WifiHwSupport(hardware);
}
}
