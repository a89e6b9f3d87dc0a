/*
 * Handles the classify result of initialisation for one target. A supported result initialises the
 * manager from the returned config JSON, with the target as the session key. It then seeds the
 * shared session values with the node slug and the default admin credentials from the manager's
 * config, and reports success. An unsupported result clears the manager's initialized flag and is
 * reported as an error. An error result is forwarded unchanged, with no fallback.
 */
package app.gateway;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.RouterParameters;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback;

import app.util.SessionStore;

import java.util.Map;

public final class UserInitCallback implements WixiClassifyResponseCallback {
    public final GatewayInteraction manager;
    public final String target;
    public final WixiApiConsumer apiConsumer;
    public final WixiClassifyResponseCallback callback;

    public UserInitCallback(GatewayInteraction manager, String target, WixiApiConsumer apiConsumer, WixiClassifyResponseCallback callback) {
        this.manager = manager;
        this.target = target;
        this.apiConsumer = apiConsumer;
        this.callback = callback;
    }

    @Override
    public void onError(WixiClassifyResponse response) {
        SdkLogs.Companion.s("GI", "initWithU onError for: " + this.target);
        this.callback.onError(response);
    }

    @Override
    public void onSuccess(WixiClassifyResponse response) {
        SdkLogs.Companion.s("GI", "initWithU onSuccess for: " + this.target);
        if (response.isSupported()) {
            // The target string fills the session-key argument of init. The credential reads below
            // run after this call.
            GatewayInteraction.init(this.manager, this.apiConsumer, response.getConfigJson(), this.target);
            Map sessionValues = SessionStore.sessionValues;
            String key = RouterParameters.node_slug.name();
            sessionValues.put(key, response.getNode_slug());
            sessionValues = SessionStore.sessionValues;
            key = RouterParameters.admin_name.name();
            sessionValues.put(key, this.manager.config.getDefaultAdmin());
            sessionValues = SessionStore.sessionValues;
            key = RouterParameters.admin_password.name();
            sessionValues.put(key, this.manager.config.getDefaultPassword());
            this.callback.onSuccess(response);
        } else {
            // The listener receives the unsupported response itself through onError.
            this.manager.initialized = false;
            this.callback.onError(response);
        }

    }
}
