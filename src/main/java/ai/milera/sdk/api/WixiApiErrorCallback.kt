/*
 * Single-method functional interface that delivers a WixiError to a listener.
 */
package ai.milera.sdk.api

internal fun interface WixiApiErrorCallback {
    fun onError(error: WixiError)
}
