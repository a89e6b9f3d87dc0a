package app.http;

import app.util.SessionStore;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.url.Url;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Sends one URL on url.getPorts().get(portIndex) and moves to the next port on failure unless
 * noRetry is set.
 */
public final class AdUrlRetryCallback implements Callback {
    public final HttpExecutor executor;
    public final int portIndex;
    public final Url url;
    public final boolean noRetry;
    public final AdUrlResponseCollector callback;


    public AdUrlRetryCallback(HttpExecutor executor, int portIndex, Url url, boolean noRetry, AdUrlResponseCollector callback) {
        this.executor = executor;
        this.portIndex = portIndex;
        this.url = url;
        this.noRetry = noRetry;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException ex) {
        SdkLogs.Companion.e("HttpExecutor", "executeADUrl onFailure");
        // try the next port of the url before giving up
        if (this.portIndex < url.getPorts().size() - 1 && !this.noRetry) {
            executor.executeUrl(url, portIndex + 1, callback);
        } else {
            WixiConfigResponse cResponse = new WixiConfigResponse();
            cResponse.setResponseText(ex.getMessage());
            cResponse.setKV(SessionStore.store);
            // The exception message is replaced, so the collector always sees "Timeout error!" for
            // a failed last attempt.
            cResponse.setResponseText("Timeout error!");
            SdkLogs.Companion.e("HttpExecutor", "Timeout error!");
            callback.onError(cResponse);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SdkLogs.Companion.i("HttpExecutor", "executeADUrl onResponse");
        ResponseBody body = response.body();
        if (response.isSuccessful()) {
            String str = null;
            if (body != null) {
                try {
                    str = body.string();
                } catch (IOException ignored) {
                    // an unreadable body leaves the text null
                } finally {
                    body.close();
                }
                body.close();
            }

            callback.onSuccess(GatewayResponses.buildConfigResponse(response, str));
        } else if (this.portIndex < url.getPorts().size() - 1 && !this.noRetry) {
            executor.executeUrl(url, portIndex + 1, callback);
        } else {
            WixiConfigResponse cResponse = new WixiConfigResponse();
            cResponse.setStatusCode(response.code());
            if (body != null) {
                try {
                    cResponse.setResponseText(body.string());
                } catch (IOException ignored) {
                    // an unreadable body leaves the text unset
                } finally {
                    body.close();
                }
            }

            cResponse.setHeaders(GatewayResponses.toHeaderMap(response));
            cResponse.setTime(response.receivedResponseAtMillis());
            // On the last port, a response for which d() is false still goes to onSuccess,
            // carrying its status code, headers and body.
            callback.onSuccess(cResponse);
        }
    }
}
