/*
 * Takes over a test by name and reports its result through setResult.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

public interface HandoffStrategyDelegate {
    void handoff(String test, Action1<DiagResult> setResult);
}
