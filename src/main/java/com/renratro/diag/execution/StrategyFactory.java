/*
 * Builds diagnostic execution strategies and returns them as DiagnosticExecutionStrategy, so
 * callers never name the concrete classes. Each static method forwards its arguments to one
 * constructor. A fixed DiagResult gives a HardcodedStrategy, and an id with a delegate gives a
 * HandoffStrategy. An id, a diagnostic and an Interval give an AutonomousStrategy, optionally with
 * a delegate.
 */
package com.renratro.diag.execution;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;

public abstract class StrategyFactory {

    public static DiagnosticExecutionStrategy createHardcodedStrategy(DiagResult result) {
        return new HardcodedStrategy(result);
    }

    public static DiagnosticExecutionStrategy createHandoffStrategy(String id,
                                                                    HandoffStrategyDelegate delegate) {
        return new HandoffStrategy(id,
                delegate);
    }

    public static DiagnosticExecutionStrategy createAutonomousStrategy(String id,
                                                                       InterruptibleDiagnostic diagnostic,
                                                                       Interval interval) {
        return new AutonomousStrategy(id, diagnostic, interval);
    }

    /**
     * Works like createAutonomousStrategy but passes the delegate to the four-argument
     * AutonomousStrategy constructor.
     */
    public static DiagnosticExecutionStrategy createDelegatingAutonomousStrategy(String id,
                                                                                 InterruptibleDiagnostic diagnostic,
                                                                                 Interval interval,
                                                                                 AutonomousStrategyDelegate delegate) {
        return new AutonomousStrategy(id, diagnostic, interval, delegate);
    }
}
