/*
 * Config callback; both success and error receive a WixiConfigResponse.
 */
package ai.milera.sdk.gi.model.response.config

interface WixiConfigResponseCallback {
    fun onSuccess(wixiConfigResponse: WixiConfigResponse)
    fun onError(wixiConfigResponse: WixiConfigResponse)
}
