/*
 * Holds back one report about a router settings change, meant for a ChangeWiFiDetailsCallback, so
 * it can be posted and run later on whatever thread executes the task. The only state is the
 * callback and kind, both fixed at construction. run() reads kind once and passes the callback to
 * exactly one static helper. Kinds 0 to 9 go to failure helpers on WixiGatewayInteraction, and
 * kinds 10 and up go to success or error reporters on per-operation classes.
 */
package ai.milera.sdk.wixicore;

public final class ChangeWiFiDetailsTask implements Runnable {

    // Selects which callback run() dispatches to.
    public final int kind;

    /**
     * Passed unchanged to the chosen helper with no null check here, so what happens with a null
     * callback depends on that helper.
     */
    public final WixiGatewayInteraction.ChangeWiFiDetailsCallback callback;

    public ChangeWiFiDetailsTask(WixiGatewayInteraction.ChangeWiFiDetailsCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The case numbers follow no success/error pattern. For example, 11 is the 24g enable
        // success but 12 is the 5g enable success, while 10 and 13 are the matching errors. Look
        // up each number; do not assume even or odd means anything.
        switch (kind) {
            // Kinds 0 to 9 each report the failure of one setting, in this order: 5g enable, 5g
            // passphrase, 24g passphrase, 5g SSID, 24g SSID, reboot, admin password, 24g auto
            // channel, 5g auto channel, then 24g enable.
            case 0:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyEnable5gFailed(cb);
                return;
            }
            case 1:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyPassphrase5gFailed(cb);
                return;
            }
            case 2:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyPassphrase24gFailed(cb);
                return;
            }
            case 3:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifySsid5gFailed(cb);
                return;
            }
            case 4:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifySsid24gFailed(cb);
                return;
            }
            case 5:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyRebootFailed(cb);
                return;
            }
            case 6:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyAdminPasswordFailed(cb);
                return;
            }
            case 7:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyAutoChannel24gFailed(cb);
                return;
            }
            case 8:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyAutoChannel5gFailed(cb);
                return;
            }
            case 9:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction.notifyEnable24gFailed(cb);
                return;
            }
            // From here, kinds come in pairs per operation, with error and success in either
            // order: 10 and 11 for 24g enable, 12 and 13 for 5g enable, 14 and 15 for 24g auto
            // channel, 16 and 17 for 5g auto channel.
            case 10:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enable24gRadio$1.reportEnable24gError(cb);
                return;
            }
            case 11:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enable24gRadio$1.reportEnable24gSuccess(cb);
                return;
            }
            case 12:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enable5gRadio$1.reportEnable5gSuccess(cb);
                return;
            }
            case 13:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enable5gRadio$1.reportEnable5gError(cb);
                return;
            }
            case 14:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enableAutoChannelFor24g$1.reportAutoChannel24gSuccess(cb);
                return;
            }
            case 15:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enableAutoChannelFor24g$1.reportAutoChannel24gError(cb);
                return;
            }
            case 16:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enableAutoChannelFor5g$1.reportAutoChannel5gError(cb);
                return;
            }
            case 17:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$enableAutoChannelFor5g$1.reportAutoChannel5gSuccess(cb);
                return;
            }
            // In the pairs 18–19 (reboot) and 20–21 (admin password), the error comes first and
            // the success second.
            case 18:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$rebootRouter$1.reportRebootError(cb);
                return;
            }
            case 19:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$rebootRouter$1.reportRebootSuccess(cb);
                return;
            }
            case 20:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setAdminPassword$1.reportAdminPasswordError(cb);
                return;
            }
            case 21:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setAdminPassword$1.reportAdminPasswordSuccess(cb);
                return;
            }
            // Pairs 22–23 and 24–25 cover the 24g and 5g passphrase with success first; pair 26–27
            // is the 24g SSID with error first.
            case 22:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setPassphraseFor24g$1.reportPassphrase24gSuccess(cb);
                return;
            }
            case 23:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setPassphraseFor24g$1.reportPassphrase24gError(cb);
                return;
            }
            case 24:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setPassphraseFor5g$1.reportPassphrase5gSuccess(cb);
                return;
            }
            case 25:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setPassphraseFor5g$1.reportPassphrase5gError(cb);
                return;
            }
            case 26:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setSsidFor24g$1.reportSsid24gError(cb);
                return;
            }
            case 27:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setSsidFor24g$1.reportSsid24gSuccess(cb);
                return;
            }
            // Kind 28 is the 5g SSID success; its matching error has no number of its own and is
            // the default branch below.
            case 28:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setSsidFor5g$1.reportSsid5gSuccess(cb);
                return;
            }
            // Every unlisted value, such as 29, 100 or -1, lands here and reports a 5g SSID error,
            // so a new kind needs its own case above this branch.
            default:
            {
                final WixiGatewayInteraction.ChangeWiFiDetailsCallback cb = callback;
                WixiGatewayInteraction$setSsidFor5g$1.reportSsid5gError(cb);
                return;
            }
        }
    }

}
