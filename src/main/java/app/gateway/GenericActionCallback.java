/*
 * Wraps another config callback for the generic action. A success response goes straight through.
 * On an error, the key/value pair is written into the shared session values before the same
 * response is forwarded, so the downstream handler already sees the stored entry.
 */
package app.gateway;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;

import app.util.SessionStore;

/**
 * Forwards the generic action result; on error, stores the given value in the session values first.
 */
public final class GenericActionCallback implements WixiConfigResponseCallback {
    public final WixiConfigResponseCallback callback;
    public final String key;
    public final String value;

    public GenericActionCallback(WixiConfigResponseCallback callback, String key, String value) {
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onError(WixiConfigResponse response) {
        SdkLogs.Companion.i("GI", "executeGenericAction onError");
        // A Map put, so any earlier value under the same key is replaced.
        SessionStore.sessionValues.put(key, value);
        this.callback.onError(response);
    }

    @Override
    public void onSuccess(WixiConfigResponse response) {
        SdkLogs.Companion.i("GI", "executeGenericAction onSuccess");
        this.callback.onSuccess(response);
    }
}
