/*
 * Receiver contract through which the logger hands over each dispatched message.
 */
package ai.milera.sdk.wixicore

interface WixiLogCallback {
    fun onLogMessage(logMessage: WixiLogMessage)
}
