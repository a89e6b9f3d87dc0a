package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Watches a [TimeoutTarget] and calls its [TimeoutTarget.onTimeout] if the latch is not
 * counted down before the timeout expires, or if the wait is interrupted.
 *
 * Holds only a [WeakReference] to the target so the target can be garbage collected even
 * if this watchdog is still alive.
 */
public final class TimeoutWatchdog extends Thread {
    public final WeakReference targetRef;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    public boolean fired;

    public TimeoutWatchdog(TimeoutTarget target, long timeoutMillis) {
        super();
        this.targetRef = new WeakReference(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.fired = false;
        // The thread starts inside the constructor, so the timeout countdown begins as soon as the
        // watchdog is built.
        start();
    }

    @Override
    public void run() {
        WeakReference ref = this.targetRef;
        long millis = this.timeoutMillis;
        try {
            // await returns false only if the timeout elapses before countDown; counting down in
            // time skips onTimeout entirely.
            if (!this.latch.await(millis, TimeUnit.MILLISECONDS)) {
                TimeoutTarget target = (TimeoutTarget)ref.get();
                // If the target has been garbage collected, nothing is called and fired stays
                // false.
                if (target != null) {
                    target.onTimeout();
                    this.fired = true;
                }
            }
        } catch (InterruptedException ignored) {
            // An interrupt is handled like an expiry: the target is still notified if it is
            // reachable.
            TimeoutTarget target = (TimeoutTarget)ref.get();
            if (target != null) {
                target.onTimeout();
                this.fired = true;
            }
        }
    }
}
