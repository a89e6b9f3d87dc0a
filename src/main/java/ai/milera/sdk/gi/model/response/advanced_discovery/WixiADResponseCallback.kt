/*
 * Advanced discovery callback: success receives a list of responses, while an error receives a
 * single response.
 */
package ai.milera.sdk.gi.model.response.advanced_discovery

interface WixiADResponseCallback {
    fun onSuccess(wixiResponses: List<WixiADResponse>)
    fun onError(wixiResponse: WixiADResponse)
}
