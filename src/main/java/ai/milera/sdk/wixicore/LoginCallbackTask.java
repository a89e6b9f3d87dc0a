/*
 * Holds back a login-failure report for one LoginToRouterCompletedCallback, and kind picks which
 * of three static helpers delivers it.
 */
package ai.milera.sdk.wixicore;

public final class LoginCallbackTask implements Runnable {

    // Selects which callback run() dispatches to.
    public final int kind;

    public final WixiGatewayInteraction.LoginToRouterCompletedCallback callback;

    public LoginCallbackTask(WixiGatewayInteraction.LoginToRouterCompletedCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Kind 0 uses WixiGatewayInteraction.notifyLoginFailed and kind 1 uses
        // reportLoginStep1Error. Every other value, including negatives, uses the third helper.
        switch (kind) {
            case 0:
            {
                WixiGatewayInteraction.notifyLoginFailed(callback);
                return;
            }
            case 1:
            {
                WixiGatewayInteraction$loginToRouter$1.reportLoginStep1Error(callback);
                return;
            }
            default:
            {
                WixiGatewayInteraction$loginToRouter$1$onSuccess$wiFiBandDetailsCallback$1.notifyLoginFailed(callback);
                return;
            }
        }
    }

}
