/*
 * Runs a list of named tests strictly one at a time and tracks the current position in
 * currentIndex. startTests announces the batch and advances to index 0. Each test first sends a
 * starting notice, and then a task on the main scheduler asks the interaction delegate for an
 * execution strategy. runTest with a strategy starts it, and onTestResult shuts that strategy
 * down, reports the result, and either reruns the same test or moves on. When the list is
 * exhausted, completion of all tests is announced. Both delegates are held weakly, and progress
 * notices go to the scheduler the caller passed in.
 */
package com.renratro.diag.engine;

import app.diag.dispatch.DeferredTask;
import app.diag.dispatch.DiagStateNotifier;
import app.diag.dispatch.DispatchAction;
import app.diag.dispatch.ResultDispatcher;
import app.diag.dispatch.ScheduledEventTask;
import app.diag.dispatch.OnceActionAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.engine.contracts.DiagnosticsManagerDelegate;
import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.OnceAction1;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.execution.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Engine that runs a collection of tests one after another.
 */
public final class DiagEngine {
    /**
     * Receives progress callbacks. It is null until setDelegate and again after forceStop, and a
     * collected referent simply silences notifications.
     */
    @Nullable
    private WeakReference<DiagnosticsManagerDelegate> delegate;
    /**
     * Supplies strategies. It is set in the constructor, and getStrategy throws once its referent
     * is gone.
     */
    @Nullable
    private final WeakReference<InteractionDelegate> interactionDelegate;
    /**
     * Holds the strategy of the test most recently started, so forceStop can shut it down.
     */
    @Nullable
    private DiagnosticExecutionStrategy currentStrategy;
    /**
     * Private copy of the test names. forceStop clears it, so runNextTest then finds no next test.
     */
    private final List<String> sDiagTests;
    private final Scheduler mainScheduler;
    /**
     * startTests sets this to -1 so that the pre-increment in runNextTest lands on 0 for the first
     * test.
     */
    private int currentIndex;

    /** Constructs an instance
     * @param tests names of tests to run
     */
    public DiagEngine(@NonNull List<String> tests,
                      @NonNull InteractionDelegate interactionDelegate,
                      @NonNull DiagConfig config) {
        this.delegate = null;
        this.currentStrategy = null;
        // The caller's list is copied into this new list, so later changes to that list do not
        // alter the run.
        this.sDiagTests = new ArrayList<>();
        this.mainScheduler = Schedulers.main();
        this.sDiagTests.addAll(tests);
        this.interactionDelegate = new WeakReference<>(interactionDelegate);
    }

    /**
     * Unpacks the DiagResult into its code and data for the delegate.
     */
    private static void handleDiagTestComplete(DiagnosticsManagerDelegate delegate, String test,
                                               DiagResult result) {
        delegate.onDiagTestComplete(test, result.getDiagResult(), result.getDiagData());
    }

    private static void handleDiagTestStarting(DiagnosticsManagerDelegate delegate, String test) {
        delegate.onDiagTestStarting(test);
    }

    private void onTestResult(DiagnosticExecutionStrategy strategy,
                              Scheduler scheduler,
                              String test,
                              DiagResult result) {
        // The finished strategy is shut down before the outcome is reported or another run begins.
        strategy.shutDown();
        notifyDiagTestComplete(scheduler, test, result);
        // A result of 4 asks for the same test to run again
        if (result.getDiagResult() == 4) {
            runTest(scheduler, test);
        } else {
            runNextTest(scheduler);
        }
    }

    private void getStrategy(String test, Action1<DiagnosticExecutionStrategy> strategyGetter) {
        InteractionDelegate delegate = this.interactionDelegate.get();

        // A missing interaction delegate fails with IllegalStateException instead of leaving the
        // run stalled without a strategy.
        if (delegate == null) {
            throw new IllegalStateException("Must set an interaction delegate " + "before running tests.");
        } else {
            delegate.getStrategy(this, test,
                    new OnceActionAdapter(Objects.requireNonNull(OnceAction1.from(strategyGetter)), 0));
        }
    }

    private void requestStrategyAndRun(String test, Scheduler scheduler) {
        getStrategy(test, new DispatchAction(this, scheduler, test, 0));
    }

    private void runTestOnMain(Scheduler scheduler,
                               String test,
                               DiagnosticExecutionStrategy strategy) {
        mainScheduler.schedule(new DeferredTask(this, scheduler, test, strategy, 0));
    }

    private void runTestWithStrategy(Scheduler scheduler, String test,
                                     DiagnosticExecutionStrategy strategy) {
        runTest(scheduler, test, strategy);
    }

    private void runNextTest(@NonNull Scheduler scheduler) {
        // Example: with three tests, index 2 becomes 3, which is not below 3, so all-complete is
        // announced. An empty list reaches that branch on the very first call.
        boolean hasNext = ++this.currentIndex < this.sDiagTests.size();

        if (hasNext) {
            this.runTest(scheduler, this.sDiagTests.get(this.currentIndex));
        } else {
            this.notifyAllDiagTestsComplete(scheduler);
        }
    }

    private void notifyDiagTestStarting(Scheduler scheduler, String test) {
        // The weak reference is read once into a local, so the null check and the scheduled task
        // use the same delegate.
        DiagnosticsManagerDelegate delegate = this.delegate != null ?
                this.delegate.get() : null;

        if (delegate != null) {
            scheduler.schedule(new ScheduledEventTask(0, delegate, test));
        }
    }

    private void runTest(@NonNull Scheduler scheduler, String test) {
        notifyDiagTestStarting(scheduler, test);
        // The starting notice goes on the caller's scheduler, while the strategy lookup is queued
        // on the main scheduler.
        mainScheduler.schedule(() -> forwardRunTestStrategy(this, test, scheduler));
    }

    private void notifyDiagTestComplete(Scheduler scheduler, String test, DiagResult result) {
        DiagnosticsManagerDelegate delegate = this.delegate != null ?
                this.delegate.get() : null;

        if (delegate != null) {
            // The lambda captures the delegate resolved now, so the task still reaches it even if
            // the weak reference is cleared before the task runs.
            scheduler.schedule(() -> forwardNotifyDiagTestComplete(delegate, test, result));
        }

    }

    private void notifyAllDiagTestsToStart(Scheduler scheduler) {
        DiagnosticsManagerDelegate delegate = this.delegate != null ?
                this.delegate.get() : null;

        if (delegate != null) {
            // Notifier kind 0 is used for the batch start, and kind 1 in
            // notifyAllDiagTestsComplete for the batch end.
            scheduler.schedule(new DiagStateNotifier(delegate, 0));
        }

    }

    private void notifyAllDiagTestsComplete(Scheduler scheduler) {
        DiagnosticsManagerDelegate delegate = this.delegate != null ?
                this.delegate.get() : null;

        if (delegate != null) {
            scheduler.schedule(new DiagStateNotifier(delegate, 1));
        }

    }

    /**
     * Drops the delegate and empties the list, so later progress notices are skipped and the next
     * runNextTest call announces completion to nobody.
     */
    public void forceStop() {
        DiagnosticExecutionStrategy strategy = this.currentStrategy;

        if (strategy != null) {
            strategy.shutDown();
        }

        this.sDiagTests.clear();
        this.delegate = null;
    }

    public void setDelegate(@NonNull DiagnosticsManagerDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * The batch is announced before the index is reset, and calling this again restarts from index
     * 0.
     */
    public void startTests(@NonNull Scheduler scheduler) {
        notifyAllDiagTestsToStart(scheduler);
        this.currentIndex = -1;
        this.runNextTest(scheduler);
    }

    private void runTest(@NonNull Scheduler scheduler,
                         String test,
                         DiagnosticExecutionStrategy strategy) {

        // A null strategy from the interaction delegate fails fast, with the test name in the
        // message.
        if (strategy == null) {
            throw new IllegalStateException("Invalid null strategy for test: " + test);
        }

        // The strategy is recorded before it runs, so forceStop can reach one that is already in
        // progress.
        this.currentStrategy = strategy;

        Action1<DiagResult> onDone = new ResultDispatcher(this, strategy,
                scheduler, test, 0);

        // The result handler is wrapped with OnceAction1.from before it is passed to run.
        // requireNonNull turns a null wrapper into a NullPointerException, and the action run
        // returns is executed on the caller's scheduler.
        strategy.run(new OnceActionAdapter(Objects.requireNonNull(OnceAction1.from(onDone)), 1))
                .execute(scheduler);
    }

    /**
    Supplies the execution strategy for each test.*/
    public interface InteractionDelegate {
        void getStrategy(DiagEngine engine, String test,
                         Action1<DiagnosticExecutionStrategy> strategyAction);
    }

    /**
     * These are public static bridges that let outside code invoke the private engine steps, with
     * the engine or delegate as the first argument.
     */
    public static void forwardRunTestResult(DiagEngine engine, DiagnosticExecutionStrategy strategy,
                                            Scheduler scheduler, String test, DiagResult result) {
        engine.onTestResult(strategy, scheduler, test, result);
    }

    public static void forwardRunTestOnMain(DiagEngine engine, Scheduler scheduler, String test,
                                             DiagnosticExecutionStrategy strategy) {
        engine.runTestOnMain(scheduler, test, strategy);
    }

    public static void forwardRunTestDirect(DiagEngine engine, Scheduler scheduler, String test,
                                            DiagnosticExecutionStrategy strategy) {
        engine.runTestWithStrategy(scheduler, test, strategy);
    }

    public static void forwardRunTestStrategy(DiagEngine engine,
                                              String test, Scheduler scheduler) {
        engine.requestStrategyAndRun(test, scheduler);
    }

    public static void forwardNotifyDiagTestComplete(DiagnosticsManagerDelegate delegate,
                                                     String test, DiagResult result) {
        handleDiagTestComplete(delegate, test, result);
    }

    public static void forwardNotifyDiagTestStarting(DiagnosticsManagerDelegate delegate,
                                                     String test) {
        handleDiagTestStarting(delegate, test);
    }
}
