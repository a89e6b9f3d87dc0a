/*
 * The scanner version of Outcome. The base methods do nothing, and each subclass overrides only
 * the hook for its own case: Settled passes its result to the ifSettled action, Timeout runs the
 * ifTimeout Runnable, and Interrupted runs nothing. ifInterrupted takes no handler at all, so an
 * interruption ends a scan without a result.
 */
package com.renratro.diag.execution;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.result.DiagResult;
import com.renratro.diag.engine.util.Action1;

abstract class ScannerOutcome {

    @NonNull
    public static ScannerOutcome interrupted() {
        return new Interrupted();
    }

    @NonNull
    public static ScannerOutcome settled(
            @NonNull final DiagResult result
    ) {
        return new Settled(result);
    }

    @NonNull
    public static ScannerOutcome timeout() {
        return new Timeout();
    }

    /**
     * Overrides nothing, so every hook stays a no-op for an interruption.
     */
    public static class Interrupted extends ScannerOutcome {

    }

    public static class Settled extends ScannerOutcome {
        @NonNull
        final DiagResult result;

        public Settled(@NonNull final DiagResult result) {
            this.result = result;
        }

        @Override
        public void ifSettled(@NonNull final Action1<DiagResult> f) {
            f.execute(result);
        }
    }

    public static class Timeout extends ScannerOutcome {

        /**
         * Private, so instances come only from ScannerOutcome.timeout().
         */
        private Timeout() {
        }

        @Override
        public void ifTimeout(@NonNull final Runnable f) {
            f.run();
        }
    }

    public ScannerOutcome() {
    }

    public void ifInterrupted() {
    }

    public void ifSettled(@NonNull final Action1<DiagResult> f) {
    }

    public void ifTimeout(@NonNull final Runnable f) {
    }

}
