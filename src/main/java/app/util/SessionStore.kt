package app.util

import ai.milera.sdk.gi.model.config.Action
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse

/**
 * Router session state shared by the SDK (ai.milera.sdk) and the router engine (app/gateway,
 * app/http). store, values, params and sessionValues are one map of router values (router_ip,
 * admin_name, node_slug, session_id...); properties and GIGlobalKeyValueCache are one map of the
 * classified gateway (gatewayMake, gatewayModel).
 */
object SessionStore {
    @JvmField val store: HashMap<String, String?> = HashMap()
    @JvmField val values: HashMap<String, String?> = store
    @JvmField val params: HashMap<String, String?> = store
    @JvmField val sessionValues: HashMap<String, String?> = store
    @JvmField val cookies: HashMap<String, String?> = HashMap()
    @JvmField val GIGlobalKeyValueCache: HashMap<String, String?> = HashMap()
    @JvmField val properties: HashMap<String, String?> = GIGlobalKeyValueCache
    @JvmField val timeoutKey: HashMap<String, String?> = GIGlobalKeyValueCache
    @JvmField val secondaryCache: HashMap<String, String?> = HashMap()
    @JvmField val tertiaryCache: HashMap<String, String?> = HashMap()
    @JvmField var cacheFlag: Boolean = false
    @JvmField var preLoggedIn: Boolean = false
    @JvmField var bypassLogin: Boolean = false

    /**
     * Keeps the response of an action that was run as its execution result, and whether it
     * failed.
     */
    @JvmStatic
    fun record(action: Action, response: WixiConfigResponse, failed: Boolean) {
        action.executionResult = response
        action.isActionSuccess = !failed
    }
}
