/*
 * Declares an empty interface, with no methods, in the GPS diagnostics package.
 */
package com.renratro.diag.diagnostics.gps;

public interface GpsDiagnostics {

}
