/*
 * Holds two untyped values whose real types depend on kind; run() casts them and then calls a
 * static helper. Kind 0 treats them as a login callback and a gateway and sends a login-succeeded
 * notice. Every other kind treats them as a WixiLogger and a WixiLogMessage and hands the message
 * to the logger's callbacks.
 */
package ai.milera.sdk.wixicore;

public final class GenericDispatchTask implements Runnable {

    // Selects which callback run() dispatches to and how first/second are cast.
    public final int kind;

    /**
     * Types are checked only by the casts in run(), so a value that does not match kind fails
     * there with ClassCastException, not in the constructor.
     */
    public final Object first;
    public final Object second;

    public GenericDispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            {
                final WixiGatewayInteraction.LoginToRouterCompletedCallback cb = (WixiGatewayInteraction.LoginToRouterCompletedCallback) first;
                WixiGateway gw = (WixiGateway) second;
                WixiGatewayInteraction$loginToRouter$1$onSuccess$wiFiBandDetailsCallback$1.notifyLoginSucceeded(cb, gw);
                return;
            }
            default:
            {
                final WixiLogger wl = (WixiLogger) first;
                final WixiLogMessage lm = (WixiLogMessage) second;
                WixiLogger.dispatchToCallbacks(wl, lm);
                return;
            }
        }
    }

}
