/*
 * Builds a write-read diagnostic by wrapping the given hardware in a new WriteReadSupport.
 */
package com.renratro.diag.diagnostics.storage;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.hardware.storage.WriteReadHardware;

public abstract class WriteReadDiagnosticFactory {
    public static InterruptibleDiagnostic create(WriteReadHardware hardware) {
        return new WriteReadSupport(hardware);
    }
}
