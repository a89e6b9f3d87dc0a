/*
 * Sends one of two DiagnosticsManagerDelegate notifications as a Runnable. Discriminator 0 calls
 * onAllDiagTestsToStart, and any other value, including a negative one, calls
 * onAllDiagTestsComplete.
 */
package app.diag.dispatch;

import com.renratro.diag.engine.contracts.DiagnosticsManagerDelegate;

public final class DiagStateNotifier implements Runnable {
    public final int discriminator;
    public final DiagnosticsManagerDelegate managerDelegate;

    /**
     * The delegate comes first and the discriminator second, which is the reverse of the field
     * order.
     */
    public DiagStateNotifier(DiagnosticsManagerDelegate delegate, int i) {
        this.discriminator = i;
        this.managerDelegate = delegate;
    }

    @Override
    public final void run() {
        switch (this.discriminator) {
            case 0:
                this.managerDelegate.onAllDiagTestsToStart();
                return;
            default:
                this.managerDelegate.onAllDiagTestsComplete();
                return;
        }
    }
}
