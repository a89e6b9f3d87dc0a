package com.renratro.diag.diagnostics;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

/**
 * A diagnostic whose work runs only when the action returned by start is given a scheduler, and
 * which stop can cut short.
 */
public interface InterruptibleDiagnostic {
    /**
     * Interrupt all measurement processes of this diagnostic
     */
    void stop();

    /**
     * Returns an action that can be run in the provided scheduler
     * @param callback the callback to pass results for the started diagnostic computation to
     */
    @NonNull
    Action1<Scheduler> start(@NonNull Action1<DiagResult> callback);
}
