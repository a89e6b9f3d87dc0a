/*
 * Runnable that stops or obliterates a target and then runs a follow-up action: kind 0 uses
 * NewDigitizerTester.stopAndRun, and any other kind uses TouchScreenTester.obliterateThenRun.
 */
package com.renratro.diag.diagnostics.screen;

public final class CompletionAction implements Runnable {
    public final Object target;
    public final Runnable action;
    public final int kind;

    public CompletionAction(Object target, Runnable action, int kind) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // target must have the type its kind expects, or the cast throws
                // ClassCastException.
                NewDigitizerTester.stopAndRun((NewDigitizerTester) this.target, this.action);
                return;
            default:
                TouchScreenTester.obliterateThenRun((RollingTimerTouchScreenLayer) this.target, this.action);
                return;
        }
    }
}
