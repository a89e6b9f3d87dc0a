/*
 * Declares four void callbacks: two without arguments, and two per-test callbacks taking a string,
 * one of which also carries an int and a nullable object.
 */
package com.renratro.diag.engine.contracts;

import androidx.annotation.Nullable;

public interface DiagnosticsManagerDelegate {
    void onAllDiagTestsComplete();

    void onAllDiagTestsToStart();

    void onDiagTestComplete(String str, int i, @Nullable Object obj);

    void onDiagTestStarting(String str);
}
