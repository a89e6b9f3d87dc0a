/*
 * Declares an empty interface, with no methods, in the NFC diagnostics package.
 */
package com.renratro.diag.diagnostics.nfc;

public interface NfcDiagnostics {

}
