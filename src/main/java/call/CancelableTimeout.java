/*
 * Timeout for one call: when the timer expires, timedOut cancels that call.
 */
package call;

import timeout.AsyncTimer;

public final class CancelableTimeout extends AsyncTimer {

    public final CallImpl call;

    public CancelableTimeout(CallImpl call) {
        this.call = call;
    }

    @Override
    public final void timedOut() {
        call.cancel();
    }
}
