package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;

import app.http.GatewayResponses;
import app.util.SessionStore;

import b6.K_2;
import b6.f_2;
import b6.g_2;

import java.io.IOException;

public final class ConfigResponseHandler implements g_2 {

    public final ActionFetchCallback handler;


    public ConfigResponseHandler(final ActionFetchCallback handler) {
        this.handler = handler;
    }

    /**
     * Every IOException is reported as a timeout under the session's timeout key. Its text is not
     * XML, so the handler ends up with an empty action list.
     */
    @Override
    public void onFailure(f_2 call, IOException e) {
        var configResponse = new WixiConfigResponse();
        configResponse.setKV(SessionStore.timeoutKey);
        configResponse.setResponseText("Timeout error!");
        SdkLogs.Companion.i("Tech_8 Builder", "Timeout error!");
        handler.onError(configResponse);
    }

    /**
     * Every delivered response goes to onSuccess, and no status check is made here.
     */
    @Override
    public void onResponse(f_2 call, K_2 response) {
        final WixiConfigResponse configResponse = GatewayResponses.toConfigResponse(response);
        handler.onSuccess(configResponse);
    }

}
