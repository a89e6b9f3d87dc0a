/*
 * Runs an InterruptibleDiagnostic until the first of three outcomes: the diagnostic settles with a
 * result, an interruption arrives through the delegate, or the timeout task fires. The action
 * returned by run, once given a scheduler, wires one OnceAction1 outcome setter into all three
 * sources and then starts the diagnostic. onOutcome stops the diagnostic and routes the outcome.
 * Interruptions go straight to setResult; completions and timeouts go to setResult directly
 * without a delegate, or are posted to the delegate along with a retry action. The public static
 * methods are bridges that the dispatch classes in this package call to reach private members.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.diag.dispatch.OnceActionAdapter;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;

/**
 * Execution of a diagnostic that executes until it's completed or times out.
 */
class AutonomousStrategy implements DiagnosticExecutionStrategy {

    @NonNull
    private final String test;
    @NonNull
    private final InterruptibleDiagnostic diagnostic;
    /**
     * Delay before the timeout task runs; HandlerScheduler does not post a task for a never
     * interval.
     */
    private final Interval timeout;
    /**
     * Null when the three-argument constructor is used; notifyStart, notifyCompletion and
     * notifyTimeout check it first, and without it no start event is sent and results go straight
     * to setResult.
     */
    @Nullable
    private final AutonomousStrategyDelegate delegate;

    public AutonomousStrategy(@NonNull final String test, @NonNull final InterruptibleDiagnostic diagnostic, final Interval timeout) {
        this.test = test;
        this.diagnostic = diagnostic;
        this.timeout = timeout;
        this.delegate = null;
    }

    public AutonomousStrategy(@NonNull final String test, @NonNull final InterruptibleDiagnostic diagnostic, final Interval timeout, @NonNull final AutonomousStrategyDelegate delegate) {
        this.test = test;
        this.diagnostic = diagnostic;
        this.timeout = timeout;
        this.delegate = delegate;
    }


    /**
     * Nothing starts here: the returned DispatchAction (kind 0) calls beginRun once it is executed
     * with a scheduler.
     */
    @NonNull
    @Override
    public Action1<Scheduler> run(
            @NonNull final Action1<DiagResult> setResult
    ) {
        return new DispatchAction(0, this, setResult);
    }

    /**
     * onOutcome also calls this before routing any outcome, so the diagnostic is stopped whichever
     * way the run ends.
     */
    @Override
    public void shutDown() {
        diagnostic.stop();
    }

    private void notifyStart(final Scheduler scheduler, final Action1<DiagResult> setInterruption) {
        if (delegate == null) {
            return;
        }
        scheduler.schedule(new AutonomousStrategyRunnable(this, setInterruption, 1));
    }

    /**
     * With a delegate the result is not delivered here; didComplete is posted, and setResult is
     * reached only through the action the delegate is given.
     */
    private void notifyCompletion(final DiagResult result, final Scheduler scheduler, final Action1<DiagResult> setResult) {
        if (delegate == null) {
            setResult.execute(result);
        } else {
            scheduler.schedule(new AutonomousCompletionRunnable(this, result, setResult, 0));
        }
    }

    /**
     * Without a delegate a timeout is reported as DiagResult(0); with one, didTimeout is posted
     * and no result is created here.
     */
    private void notifyTimeout(final Scheduler scheduler, final Action1<DiagResult> setResult) {
        if (delegate == null) {
            setResult.execute(new DiagResult(0));
        } else {
            scheduler.schedule(new AutonomousStrategyRunnable(this, setResult, 0));
        }
    }

    public static void setTimeoutOutcome(OnceAction1 setOutcome) {
        expire(setOutcome);
    }

    public static void startRun(AutonomousStrategy strategy, Action1 setResult, Scheduler scheduler) {
        strategy.beginRun(setResult, scheduler);
    }

    public static void dispatchCompletion(AutonomousStrategy strategy, Scheduler scheduler, Action1 setResult, DiagResult result) {
        strategy.onSettled(scheduler, setResult, result);
    }

    public static void handleOutcome(AutonomousStrategy strategy, Action1 setResult, Scheduler scheduler, Outcome outcome) {
        strategy.onOutcome(setResult, scheduler, outcome);
    }

    public static void dispatchStart(AutonomousStrategy strategy, Action1 setInterruption) {
        strategy.startWithDelegate(setInterruption);
    }

    public static void dispatchCompletionDelegate(AutonomousStrategy strategy, DiagResult result, Action1 setResult) {
        strategy.completeWithDelegate(result, setResult);
    }

    public static void runInterrupted(DiagResult result, OnceAction1 setOutcome) {
        interrupt(result, setOutcome);
    }

    public static void dispatchTimeout(AutonomousStrategy strategy, Action1 setResult) {
        strategy.timeoutWithDelegate(setResult);
    }

    public static void runSettled(DiagResult result, OnceAction1 setOutcome) {
        settle(setOutcome, result);
    }

    public static void scheduleSettled(Scheduler scheduler, OnceAction1 setOutcome, DiagResult result) {
        postInterruption(scheduler, setOutcome, result);
    }

    public static void runTimeout(AutonomousStrategy strategy, Action1 setResult, Scheduler scheduler) {
        strategy.onTimeout(scheduler, setResult);
    }

    /**
     * The delegate receives setResult wrapped in OnceAction1 and OnceActionAdapter rather than the
     * raw action.
     */
    private void completeWithDelegate(DiagResult result, Action1 setResult) {
        OnceAction1 retry = OnceAction1.from(setResult);
        delegate.didComplete(test, result, new OnceActionAdapter(retry, 1));
    }

    private void startWithDelegate(Action1 setInterruption) {
        delegate.didStart(test, setInterruption);
    }

    private void timeoutWithDelegate(Action1 setResult) {
        OnceAction1 retry = OnceAction1.from(setResult);
        delegate.didTimeout(test, new OnceActionAdapter(retry, 1));
    }

    private void onSettled(Scheduler scheduler, Action1 setResult, DiagResult result) {
        notifyCompletion(result, scheduler, setResult);
    }

    private void onTimeout(Scheduler scheduler, Action1 setResult) {
        notifyTimeout(scheduler, setResult);
    }

    /**
     * Each Outcome runs only its own handler, so exactly one of these three branches acts.
     */
    private void onOutcome(Action1 setResult, Scheduler scheduler, Outcome outcome) {
        shutDown();
        outcome.ifInterrupted(setResult);
        outcome.ifSettled(new AutonomousResultHandler(this, scheduler, setResult));
        outcome.ifTimeout(new AutonomousCompletionRunnable(this, scheduler, setResult, 1));
    }

    /**
     * Runs as a posted task; a result code of 4 throws IllegalStateException instead of being
     * recorded, and any other result becomes an interrupted outcome.
     */
    private static void interrupt(DiagResult result, OnceAction1 setOutcome) {
        if (result.getDiagResult() == 4) {
            throw new IllegalStateException("Cannot retry a test that is being executed");
        }
        setOutcome.run(Outcome.interrupted(result));
    }

    /**
     * An interruption from the delegate is not applied at once; it is posted to the scheduler and
     * checked later in interrupt.
     */
    private static void postInterruption(Scheduler scheduler, OnceAction1 setOutcome, DiagResult result) {
        scheduler.schedule(new DispatchRunnable(0, result, setOutcome));
    }

    private static void settle(OnceAction1 setOutcome, DiagResult result) {
        setOutcome.run(Outcome.settled(result));
    }

    private static void expire(OnceAction1 setOutcome) {
        setOutcome.run(Outcome.timeout());
    }

    private void beginRun(Action1 setResult, Scheduler scheduler) {
        // Only the first of result, interruption or timeout sets the outcome.
        OnceAction1 setOutcome = OnceAction1.from(new AutonomousResultHandler(this, setResult, scheduler));
        // Given to the delegate through didStart; executing it with a DiagResult posts the
        // interruption through postInterruption.
        DispatchAction setInterruption = new DispatchAction(1, scheduler, setOutcome);
        // start only prepares the diagnostic; it runs when the returned action is executed at the
        // end, after the timeout and the start notice are scheduled.
        Action1<Scheduler> startDiagnostic = diagnostic.start(new SettledResultHandler(setOutcome));
        // A DeferredCall over setOutcome is queued after the timeout interval, before the
        // diagnostic starts.
        scheduler.schedule(new DeferredCall(setOutcome, 0), timeout);
        notifyStart(scheduler, setInterruption);
        startDiagnostic.execute(scheduler);
    }

}
