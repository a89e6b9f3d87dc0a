/*
 * Message strings for two failure cases, usable as error text.
 */
package ai.milera.sdk.wixicore

const val WIXI_DISCOVERY_NOT_INITIALIZED = "Perform startDiscovery() before current action"
const val WIXI_ROUTER_LOGIN_FAILED = "Router Login Failed: Login not possible for Unsupported Routers"
