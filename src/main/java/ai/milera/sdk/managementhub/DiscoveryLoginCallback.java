/*
 * Receives the result of a router login on behalf of a DiscoveryDelegate. After a successful login
 * it queues advanced discovery on the delegate's scheduler, unless that scheduler is null or
 * canceled. The login result is then passed unchanged to the delegate's second login callback,
 * whether or not the login succeeded.
 */
package ai.milera.sdk.managementhub;

import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler;
import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.wixicore.WixiGateway;
import ai.milera.sdk.wixicore.WixiGatewayInteraction;

public final class DiscoveryLoginCallback implements WixiGatewayInteraction.LoginToRouterCompletedCallback {

    public final DiscoveryDelegate delegate;

    public DiscoveryLoginCallback(DiscoveryDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onLoginCompleted(boolean loggedIn, WixiGateway wixiGateway) {
        final DiscoveryDelegate dd = delegate;
        // A failed login skips the scheduler but still reaches the callback that is called at the
        // end of this method.
        if (loggedIn) {
            final DiscoveryScheduler s = dd.getScheduler();
            if (s != null) {
                // A canceled scheduler only logs a hint to call startDiscovery() first, and
                // nothing is queued.
                if (s.isCanceled()) {
                    final SdkLogs.Companion compA = SdkLogs.Companion;
                    compA.publishLog("DiscoveryDelegate", "Perform startDiscovery() before current action");
                } else {
                    try {
                        s.enqueueAdvancedDiscovery();
                    } catch (Exception e) {
                        final SdkLogs.Companion compA = SdkLogs.Companion;
                        compA.publishLog("DiscoveryDelegate", "Perform startDiscovery() before current action");
                        final SdkLogs.Companion compB = SdkLogs.Companion;
                        compB.e("DiscoveryDelegate", "encountered exception", e);
                    }
                }
            }
        }
        // This callback is read after the enqueue attempt, so it runs after scheduling; if it is
        // null, the method ends silently.
        final WixiGatewayInteraction.LoginToRouterCompletedCallback cb = dd.getGiLoginCallback();
        if (cb != null) {
            cb.onLoginCompleted(loggedIn, wixiGateway);
        }
    }

}
