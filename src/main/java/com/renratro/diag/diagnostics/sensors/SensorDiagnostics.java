/*
 * Declares a public interface that has no members.
 */
package com.renratro.diag.diagnostics.sensors;

public interface SensorDiagnostics {
}
