/*
 * Declaration order sets the ordinals that the logger compares to filter appenders.
 */
package ai.milera.sdk.wixicore

enum class WixiLogLevel {
    Error,
    Info,
    Warn,
    Debug
}
