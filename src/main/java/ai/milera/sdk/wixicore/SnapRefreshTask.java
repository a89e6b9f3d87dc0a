/*
 * Bundles a WixiSnap with the consumer, Handler, transport and latch that one snap job needs, so
 * the job can run on another thread. Kind 0 runs runHealthCheckTask and every other kind runs
 * runDiscoverTask; both get the same five values in the same order.
 */
package ai.milera.sdk.wixicore;

import ai.milera.sdk.api.WixiApiConsumer;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public final class SnapRefreshTask implements Runnable {

    // Selects which snap task run() performs.
    public final int kind;

    public final WixiSnap snap;
    public final WixiApiConsumer consumer;
    public final Handler handler;
    public final WixiNetworkTransport transport;
    /**
     * The task never counts this latch down itself; it only passes it to the chosen job.
     */
    public final CountDownLatch latch;

    public SnapRefreshTask(WixiSnap snap, WixiApiConsumer consumer, Handler handler, WixiNetworkTransport transport, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.snap = snap;
        this.consumer = consumer;
        this.handler = handler;
        this.transport = transport;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // Negative kinds, like all values other than 0, fall through to discovery.
        switch (kind) {
            case 0:
            {
                final WixiSnap w = snap;
                final WixiApiConsumer c = consumer;
                final Handler h = handler;
                final WixiNetworkTransport t = transport;
                final CountDownLatch l = latch;
                WixiSnap.runHealthCheckTask(w, c, h, t, l);
                return;
            }
            default:
            {
                final WixiSnap w = snap;
                final WixiApiConsumer c = consumer;
                final Handler h = handler;
                final WixiNetworkTransport t = transport;
                final CountDownLatch l = latch;
                WixiSnap.runDiscoverTask(w, c, h, t, l);
                return;
            }
        }
    }

}
