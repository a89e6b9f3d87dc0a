/*
 * Defines the short constant tags that discovery and health checks pass to SdkLogs.publishLog and
 * related logging calls; the TCP connection check, for example, logs under tcpConnection.
 */
package ai.milera.sdk.discovery.utils

internal class SDKLogKeys {
    companion object {
        const val gatewayInteraction = "GI"
        const val item = "Tech_0"
        const val ping = "Tech_1"
        const val upnp = "Tech_2"
        const val bonjour = "Tech_3"
        const val netbios = "Tech_4"
        const val llmnr = "Tech_5"
        const val local = "Tech_6"
        const val wixiGateway = "Tech_7"
        const val wanInfo = "Tech_8"
        const val reverseDns = "Tech_9"
        const val inspect = "Tech_11"

        const val bluetooth = "Tech_12"

        /**
         * Health check keys use a Health_Tech prefix, kept apart from the discovery technique keys
         * above.
         */
        const val tcpConnection = "Health_Tech_2"
        const val dnsLatency = "Health_Tech_3"
        const val ispInfo = "Health_Tech_4"
        const val networkSpeed = "Health_Tech_5"
        const val venueId = "Health_Tech_6"
    }
}
