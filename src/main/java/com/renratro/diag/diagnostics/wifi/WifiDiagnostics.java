/*
 * Declares an empty interface with no members.
 */
package com.renratro.diag.diagnostics.wifi;

public interface WifiDiagnostics {

}
