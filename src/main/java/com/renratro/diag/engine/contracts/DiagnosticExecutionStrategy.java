/*
 * Declares a strategy whose run takes a callback for DiagResult values and returns an Action1 over
 * a Scheduler, plus a shutDown method.
 */
package com.renratro.diag.engine.contracts;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

public interface DiagnosticExecutionStrategy {
    @NonNull
    Action1<Scheduler> run(Action1<DiagResult> action1);

    void shutDown();
}
