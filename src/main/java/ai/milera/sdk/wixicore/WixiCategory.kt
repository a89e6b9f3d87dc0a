/*
 * Five category values, from Generic through GatewayInteraction.
 */
package ai.milera.sdk.wixicore

enum class WixiCategory {
    Generic,
    Enroll,
    Discovery,
    HealthCheck,
    GatewayInteraction
}
