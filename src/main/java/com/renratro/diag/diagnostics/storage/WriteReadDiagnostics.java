/*
 * Declares a public interface that has no members.
 */
package com.renratro.diag.diagnostics.storage;

public interface WriteReadDiagnostics {
}
