/*
 * Handles the classify result of gateway initialisation. A supported result initialises the
 * manager from the returned config JSON and session key, seeds the shared session values with the
 * node slug and the config's default admin name and password, and then reports success. An
 * unsupported result clears the manager's initialized flag and reports an error. An outright error
 * is handed to the manager's executor, which runs initFromIgd with the same consumer, callback and
 * response.
 */
package app.gateway;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.RouterParameters;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback;

import app.util.SessionStore;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executor;

public final class GiInitCallback implements WixiClassifyResponseCallback {
    public final GatewayInteraction manager;
    public final WixiApiConsumer apiConsumer;
    public final String sessionKey;
    public final WixiClassifyResponseCallback callback;
    public final Context context;

    public GiInitCallback(GatewayInteraction manager, WixiApiConsumer apiConsumer, String sessionKey, WixiClassifyResponseCallback callback, Context context) {
        this.manager = manager;
        this.apiConsumer = apiConsumer;
        this.sessionKey = sessionKey;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(WixiClassifyResponse response) {
        SdkLogs.Companion.s("GI", "init: onError");
        Executor executor = this.manager.executor;

        final WixiClassifyResponseCallback handler = this.callback;
        final WixiApiConsumer consumer = this.apiConsumer;
        // This runs on the manager's executor, not the calling thread. The callback and consumer
        // are captured so that path reports to the same listener.
        executor.execute(() -> manager.initFromIgd(consumer, handler, response));

    }

    @Override
    public void onSuccess(WixiClassifyResponse response) {
        if (response.isSupported()) {
            SdkLogs.Companion.s("GI", "init: is supported");
            // Runs before the session writes below, so the default admin and password they take
            // from manager.config are read after this call.
            GatewayInteraction.init(this.manager, this.apiConsumer, response.getConfigJson(), this.sessionKey);
            Map sessionValues = SessionStore.sessionValues;
            String key = RouterParameters.node_slug.name();
            // Keys come from the name() of each RouterParameters value, so all three entries share
            // the one global map.
            sessionValues.put(key, response.getNode_slug());
            sessionValues = SessionStore.sessionValues;
            key = RouterParameters.admin_name.name();
            sessionValues.put(key, this.manager.config.getDefaultAdmin());
            sessionValues = SessionStore.sessionValues;
            key = RouterParameters.admin_password.name();
            sessionValues.put(key, this.manager.config.getDefaultPassword());
            this.callback.onSuccess(response);
        } else {
            SdkLogs.Companion.s("GI", "init: is not supported");
            // When the result is unsupported, the flag is cleared and the same response goes to
            // onError, so the listener gets no success call.
            this.manager.initialized = false;
            this.callback.onError(response);
        }

    }
}
