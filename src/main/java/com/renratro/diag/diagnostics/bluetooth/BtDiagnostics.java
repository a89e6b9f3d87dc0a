/*
 * Empty interface with no members or methods.
 */
package com.renratro.diag.diagnostics.bluetooth;

public interface BtDiagnostics {
}
