/*
 * Receives an AutonomousStrategy's start, completion and timeout events; the action passed with
 * each one lets the receiver interrupt the run or supply the final result.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

public interface AutonomousStrategyDelegate {
    void didStart(String test, Action1<DiagResult> interruption);
    void didComplete(String test, DiagResult result, Action1<DiagResult> retry);
    void didTimeout(String test, Action1<DiagResult> retry);
}
