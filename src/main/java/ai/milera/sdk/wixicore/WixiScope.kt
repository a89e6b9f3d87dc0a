/*
 * Two scope constants, Discovery and Health.
 */
package ai.milera.sdk.wixicore

enum class WixiScope {
    Discovery,
    Health
}
