/*
 * Holds back the delivery of a WiFi band details result for one gateway to a
 * WiFiBandDetailsCallback. Kind 0 reports through notifyWifiDetailsFailed, kind 1 through
 * reportWifiDetailsError, and any other kind through reportWifiDetailsSuccess. Each helper gets
 * the same callback and gateway.
 */
package ai.milera.sdk.wixicore;

public final class WiFiBandDetailsTask implements Runnable {

    // Selects which callback run() dispatches to.
    public final int kind;

    public final WixiGatewayInteraction.WiFiBandDetailsCallback callback;
    /**
     * Passed unchanged together with the callback in every branch; the task never inspects it.
     */
    public final WixiGateway gateway;

    public WiFiBandDetailsTask(WixiGatewayInteraction.WiFiBandDetailsCallback callback, WixiGateway gateway, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.gateway = gateway;
    }

    @Override
    public final void run() {
        // Because the default branch means success, any kind other than 0 or 1, including a
        // negative value, is reported as success.
        switch (kind) {
            case 0:
            {
                final WixiGatewayInteraction.WiFiBandDetailsCallback cb = callback;
                final WixiGateway gw = gateway;
                WixiGatewayInteraction.notifyWifiDetailsFailed(cb, gw);
                return;
            }
            case 1:
            {
                final WixiGatewayInteraction.WiFiBandDetailsCallback cb = callback;
                WixiGatewayInteraction$getWifiDetails$1.reportWifiDetailsError(cb, gateway);
                return;
            }
            default:
            {
                final WixiGatewayInteraction.WiFiBandDetailsCallback cb = callback;
                WixiGatewayInteraction$getWifiDetails$1.reportWifiDetailsSuccess(cb, gateway);
                return;
            }
        }
    }

}
