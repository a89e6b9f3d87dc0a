/*
 * Wraps a discovery result list and a DiscoveryDelegate into a Runnable, so the results can be
 * handed over later on whichever thread runs the task. run() reads kind once and picks one target.
 * For kinds 0 to 2 it fetches the delegate's current DiscoveryCallback at run time, not when the
 * task is built, and passes the list to that callback. For any other kind it passes the list to
 * the delegate's own onGatewayDiscovery.
 */
package ai.milera.sdk.managementhub;

import ai.milera.sdk.wixicore.WixiDiscovery;

import java.util.ArrayList;

public final class DiscoveryDispatchTask implements Runnable {

    // Selects which callback run() dispatches to.
    public final int kind;

    /**
     * Every branch dereferences this field, so a null delegate throws NullPointerException when
     * the task runs rather than when it is built.
     */
    public final DiscoveryDelegate delegate;
    /**
     * The same list reference goes unchanged to whichever target run() selects; the task never
     * reads or checks it, so a null list is passed on as null.
     */
    public final ArrayList results;

    public DiscoveryDispatchTask(DiscoveryDelegate delegate, ArrayList results, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.results = results;
    }

    @Override
    public final void run() {
        // Example: kind 1 calls the callback's onGatewayDiscovery, while kind 3 calls the
        // delegate's onGatewayDiscovery and never looks at the callback.
        switch (kind) {
            case 0:
            {
                final DiscoveryDelegate dd = delegate;
                final WixiDiscovery.DiscoveryCallback dc = dd.getCallback();
                // With no callback set, kinds 0 to 2 drop the results silently; they do not fall
                // back to the delegate.
                if (dc != null) {
                    dc.onTipFetchCompletion(results);
                }
                return;
            }
            case 1:
            {
                final DiscoveryDelegate dd = delegate;
                final WixiDiscovery.DiscoveryCallback dc = dd.getCallback();
                if (dc != null) {
                    dc.onGatewayDiscovery(results);
                }
                return;
            }
            case 2:
            {
                final DiscoveryDelegate dd = delegate;
                final WixiDiscovery.DiscoveryCallback dc = dd.getCallback();
                if (dc != null) {
                    dc.onDeviceDiscovery(results);
                }
                return;
            }
            // Kinds 3 to 6, and every value outside 0 to 6 including negatives, take the same path
            // straight to the delegate, with no callback lookup or null check.
            case 3:
            {
                final DiscoveryDelegate dd = delegate;
                dd.onGatewayDiscovery(results);
                return;
            }
            case 4:
            {
                final DiscoveryDelegate dd = delegate;
                dd.onGatewayDiscovery(results);
                return;
            }
            case 5:
            {
                final DiscoveryDelegate dd = delegate;
                dd.onGatewayDiscovery(results);
                return;
            }
            case 6:
            {
                final DiscoveryDelegate dd = delegate;
                dd.onGatewayDiscovery(results);
                return;
            }
            default:
            {
                final DiscoveryDelegate dd = delegate;
                dd.onGatewayDiscovery(results);
                return;
            }
        }
    }

}
