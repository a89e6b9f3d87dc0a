/*
 * Receives the final discovery and health-check statuses along with the goId, discoveryId and
 * healthCheckId strings.
 */
package ai.milera.sdk.wixicore

interface WixiSnapCompletionCallback {

    fun onCompleted(
        discoveryStatus: WixiDiscovery.WixiDiscoveryStatus,
        healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus,
        goId: String,
        discoveryId: String,
        healthCheckId: String
    )
}
