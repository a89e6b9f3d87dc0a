/*
 * Holds one advanced discovery response as mutable fields: body text, header map, time, status
 * code, plus a Url and a name.
 */
package ai.milera.sdk.gi.model.response.advanced_discovery

import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.url.Url

data class WixiADResponse(
    var responseText: String? = null,
    var headers: Map<String, String> = HashMap(),
    var time: Long = 0,
    var url: Url? = null,
    var statusCode: Int = 0,
    var urlName: String? = null,
){

    companion object {
        /**
         * Copies status code, body, headers and time from a config response, while url and urlName
         * stay null; the headers map is assigned, not copied.
         */
        fun fromWixiConfigResponse(wixiConfigResponse: WixiConfigResponse):WixiADResponse{
            return WixiADResponse().also {
                it.headers = wixiConfigResponse.headers
                it.responseText = wixiConfigResponse.responseText
                it.statusCode = wixiConfigResponse.statusCode
                it.time = wixiConfigResponse.time
            }
        }
    }

}
