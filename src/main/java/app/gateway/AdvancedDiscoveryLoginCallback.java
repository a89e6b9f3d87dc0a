/*
 * Bridges a config-response callback to an advanced-discovery listener. On error it turns the
 * config response into an advanced-discovery response and reports it. On success it ignores the
 * response body, parses the JSON string given at construction into discovery URLs, and hands their
 * URL list, together with the listener, to the shared HTTP executor.
 */
package app.gateway;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponse;
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponseCallback;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;
import ai.milera.sdk.gi.model.url.DiscoveryUrls;
import ai.milera.sdk.gi.model.url.Url;

import app.http.HttpExecutor;

import app.json.JsonParser;

import java.util.List;

public final class AdvancedDiscoveryLoginCallback implements WixiConfigResponseCallback {

    public final String json;
    public final WixiADResponseCallback listener;

    public AdvancedDiscoveryLoginCallback(String json, WixiADResponseCallback listener) {
        this.json = json;
        this.listener = listener;
    }

    @Override
    public void onError(WixiConfigResponse response) {
        SdkLogs.Companion.s("GI", "login onError");
        WixiADResponse adResponse = WixiADResponse.Companion.fromWixiConfigResponse(response);
        this.listener.onError(adResponse);
    }

    @Override
    public void onSuccess(WixiConfigResponse response) {
        SdkLogs.Companion.s("GI", "login onSuccess");

        try {
            // The JSON comes from the constructor, not from the success response. If parsing
            // yields null, the raw text is logged and the method returns without calling the
            // listener.
            DiscoveryUrls results = new JsonParser().parse(DiscoveryUrls.class, json);
            if (results == null) {
                SdkLogs.Companion.e("GI", "DiscoveryUrls is null json:" + json);
                return;
            }
            List<Url> adUrls = results.getResponse().getUrls();
            HttpExecutor.INSTANCE.executeAdUrls(adUrls, listener);

        } catch (Exception ex) {
            // The exception is logged and then rethrown, so a parse or executor failure still
            // reaches whoever invoked onSuccess.
            SdkLogs.Companion.e("GI", "Failed to execute AD urls", ex);
            throw ex;
        }
    }
}
