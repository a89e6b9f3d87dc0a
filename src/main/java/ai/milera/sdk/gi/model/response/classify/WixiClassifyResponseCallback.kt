/*
 * Classify callback; both success and error receive a WixiClassifyResponse.
 */
package ai.milera.sdk.gi.model.response.classify

interface WixiClassifyResponseCallback {
    fun onSuccess(wixiConfigResponse: WixiClassifyResponse)
    fun onError(wixiConfigResponse: WixiClassifyResponse)
}
