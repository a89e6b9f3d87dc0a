/*
 * Chains the pre-login step into login. Both outcomes set the shared preLoggedIn flag, then ask
 * the HTTP executor to run the action named by RouterAction.login from the manager's config. The
 * original callback is passed along, so the login result, not the pre-login one, reaches it. Only
 * when that action is missing is the pre-login response itself sent to onError.
 */
package app.gateway;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.RouterAction;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;

import app.error.ActionNotFoundException;
import app.http.HttpExecutor;
import app.util.SessionStore;

/**
 * Pre-login config callback.
 * Whether the pre-login succeeded or failed, marks the session as pre-logged-in and runs the login action.
 */
public final class PreLoginCallback implements WixiConfigResponseCallback {

    public final GatewayInteraction manager;
    public final WixiConfigResponseCallback callback;

    public PreLoginCallback(GatewayInteraction manager, WixiConfigResponseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(WixiConfigResponse response) {
        SdkLogs.Companion.s("GI", "pre-login onError");
        try {
            // The flag is set before login is started, so it is already true while login runs.
            SessionStore.preLoggedIn = true;
            // We ignore the result here
            HttpExecutor.INSTANCE.runActionByName(manager.config, RouterAction.login.name(), callback);
        } catch (ActionNotFoundException ex) {
            SdkLogs.Companion.s("GI", "onError: login action not found");
            // Only a missing login action lands here, and any other exception propagates. The
            // failed pre-login response is what gets reported.
            callback.onError(response);
        }
    }

    @Override
    public void onSuccess(WixiConfigResponse response) {
        SdkLogs.Companion.s("GI", "pre-login onSuccess");
        try {
            SessionStore.preLoggedIn = true;
            // We ignore the result here
            HttpExecutor.INSTANCE.runActionByName(manager.config, RouterAction.login.name(), callback);
        } catch (ActionNotFoundException ex) {
            SdkLogs.Companion.s("GI", "onSuccess: login action not found");
            // Even after a successful pre-login, a missing login action is reported as an error
            // that carries the pre-login response.
            callback.onError(response);
        }
    }
}
