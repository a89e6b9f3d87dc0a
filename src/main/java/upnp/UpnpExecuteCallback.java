/*
 * Handles the HTTP reply for one UPnP action request and passes the outcome to
 * UpnpResponseParser.dispatchResult, which decrements the shared counter and notifies the caller
 * after the last reply. A transport failure or a failed body read dispatches a config response
 * built from null. Otherwise the raw body is kept and a config response built from the response
 * and body is dispatched.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.upnp.UpnpCallBack;
import ai.milera.sdk.gi.upnp.UPNPAction;

import app.http.GatewayResponses;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class UpnpExecuteCallback implements Callback {

    public final String tag;
    public final AtomicLong counter;
    public final UpnpCallBack callback;
    /**
     * Receives each action's parsed JSON object, because this list is passed as dispatchResult's
     * results parameter.
     */
    public final List arguments;
    /**
     * Collects raw response bodies; passed to dispatchResult as the raw XML list that reaches
     * onFetchAllRawXmlFiles.
     */
    public final List results;
    public final UPNPAction action;

    /**
     * @param counter requests still outstanding; the callback is notified once it reaches zero
     */
    public UpnpExecuteCallback(String tag, UPNPAction action, AtomicLong counter, List arguments, UpnpCallBack callback, List results) {
        this.tag = tag;
        this.action = action;
        this.counter = counter;
        this.arguments = arguments;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        SdkLogs.Companion.i("UAE", "executeRequests failed for: " + tag);
        WixiConfigResponse responseError = GatewayResponses.toConfigResponse(null);
        UpnpResponseParser.dispatchResult(action, responseError, counter, arguments, callback, results);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String bodyString;

        ResponseBody body = response.body();
        if (body == null) {
            bodyString = null;
        } else {
            try {
                bodyString = body.string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            } finally {
                // Closed on every path. On a read error, onFailure dispatches once, and the return
                // keeps this reply from being dispatched a second time.
                body.close();
            }
        }

        if (response.isSuccessful()) {
            SdkLogs.Companion.i("UAE", "executeRequests was successful for: " + tag);
            if (bodyString == null) {
                SdkLogs.Companion.i("UAE", "executeRequests: bodyString is empty");
            } else {
                // Only bodies of successful replies are kept, but unsuccessful replies are still
                // dispatched so the counter goes down.
                results.add(bodyString);
            }
        } else {
            SdkLogs.Companion.i("UAE", "executeRequests was unsuccessful for: " + tag);
        }

        WixiConfigResponse config = GatewayResponses.buildConfigResponse(response, bodyString);
        UpnpResponseParser.dispatchResult(action, config, counter, arguments, callback, results);
    }
}
