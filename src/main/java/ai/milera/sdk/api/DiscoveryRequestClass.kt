/*
 * Names every kind of discovery item; DiscoveryRequest carries one of these as its itemType.
 */
package ai.milera.sdk.api

/**
 * Discovery Request types
 */
enum class DiscoveryRequestClass {
    /**
     * Gson serializes constants by name, so renaming one changes the itemType sent.
     */
    NETWORKSPEED,
    TCPCONNECTIONTIME,
    DNSLATENCY,
    ISPINFO,
    VENUEID,
    PING,
    UPNP,
    BONJOUR,
    NETBIOSINFO,
    LLMNRINFO,
    ROUTER,
    WANINFO,
    REVERSEDNS,
    LOCALCLIENT,
    INSPECT,
    BLUETOOTH,
    MERGED_DISCOVERY,
    MERGED_HEALTH
}
