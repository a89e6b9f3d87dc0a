/*
 * Wraps the list of JSON objects passed to UpnpCallBack.onSuccess.
 */
package ai.milera.sdk.gi.model.upnp

import org.json.JSONObject

data class UpnpCallBackResponse(val response: List<JSONObject>)
