/*
 * Runnable that delivers one fixed HardwareState to a ProximityTestHandler when run, chosen by
 * kind.
 */
package hardware;

import diagnostic.tasks.ProximityTestHandler;

public final class StateCallbackRunnable implements Runnable {
    public final ProximityTestHandler callback;
    public final int kind;

    public StateCallbackRunnable(final ProximityTestHandler callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Kind 0 sends hardwareUnavailable with no null check on callback; any other kind sends
        // background, skipped when callback is null.
        switch (kind) {
            case 0: {
                callback.invoke(HardwareState.hardwareUnavailable);
                break;
            }
            default: {
                if (callback != null) {
                    callback.invoke(HardwareState.background);
                }
            }
        }
    }

}
