/*
 * Adapts one OkHttp call to an ActionFetchCallback: any I/O failure becomes a synthetic timeout
 * response passed to onError, and a converted response goes to onSuccess.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;

import app.http.GatewayResponses;
import app.util.SessionStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class ConfigResponseHandler implements Callback {

    public final ActionFetchCallback handler;


    public ConfigResponseHandler(final ActionFetchCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Every IOException, not just a timeout, is reported with SessionStore.timeoutKey and the
        // text Timeout error!.
        var configResponse = new WixiConfigResponse();
        configResponse.setKV(SessionStore.timeoutKey);
        configResponse.setResponseText("Timeout error!");
        SdkLogs.Companion.i("Tech_8 Builder", "Timeout error!");
        handler.onError(configResponse);
    }

    @Override
    public void onResponse(Call call, Response response) {
        final WixiConfigResponse configResponse = GatewayResponses.toConfigResponseOrFailure(call, response, this);
        // A null conversion ends here and the handler is not called.
        if (configResponse == null) return;
        handler.onSuccess(configResponse);
    }

}
