/*
 * The three ways an autonomous run can end: interrupted with a DiagResult, settled with a
 * DiagResult, or timed out. A caller passes one handler to each of ifInterrupted, ifSettled and
 * ifTimeout. Each subclass runs only its own handler and ignores the other two, so calling all
 * three, as AutonomousStrategy.onOutcome does, runs exactly one.
 */
package com.renratro.diag.execution;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

abstract class Outcome {

    public static Outcome interrupted(final DiagResult result) {
        return new Interrupted(result);
    }

    public static Outcome settled(final DiagResult result) {
        return new Settled(result);
    }

    public static Outcome timeout() {
        return new Timeout();
    }

    /**
     * Built by interrupted(); passes its result only to the ifInterrupted handler.
     */
    public static class Interrupted extends Outcome {
        final DiagResult result;

        public Interrupted(final DiagResult result) {
            this.result = result;
        }

        @Override
        public void ifInterrupted(final Action1<DiagResult> f) {
            f.execute(result);
        }

        @Override
        public void ifSettled(final Action1<DiagResult> f) {
        }

        @Override
        public void ifTimeout(final Runnable f) {
        }
    }

    /**
     * Built by settled(); passes its result only to the ifSettled handler.
     */
    public static class Settled extends Outcome {
        final DiagResult result;

        public Settled(final DiagResult result) {
            this.result = result;
        }

        @Override
        public void ifInterrupted(final Action1<DiagResult> f) {
        }

        @Override
        public void ifSettled(final Action1<DiagResult> f) {
            f.execute(result);
        }

        @Override
        public void ifTimeout(final Runnable f) {
        }
    }

    /**
     * Carries no result; the private constructor means instances come only from Outcome.timeout().
     */
    public static class Timeout extends Outcome {
        private Timeout() {
        }

        @Override
        public void ifInterrupted(final Action1<DiagResult> f) {
        }

        @Override
        public void ifSettled(final Action1<DiagResult> f) {
        }

        @Override
        public void ifTimeout(final Runnable f) {
            f.run();
        }
    }

    public Outcome() {
    }

    /**
     * The base class gives no default, so every subclass must decide which handler it runs.
     */
    public abstract void ifInterrupted(Action1<DiagResult> f);

    public abstract void ifSettled(Action1<DiagResult> f);

    public abstract void ifTimeout(Runnable f);

}
