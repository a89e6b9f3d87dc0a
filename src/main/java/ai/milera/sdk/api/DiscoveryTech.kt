/*
 * Names the discovery techniques; NetBIOS and LLMNR share one constant.
 */
package ai.milera.sdk.api

enum class DiscoveryTech {
    Ping,
    Upnp,
    Bonjour,
    NetBiosAndLLMNR,
    ReverseDns,
    Local,
    Bluetooth
}
