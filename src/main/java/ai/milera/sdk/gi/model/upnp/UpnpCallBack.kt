/*
 * Callback that receives UPnP results, either as a nullable JSON response or as raw XML strings.
 */
package ai.milera.sdk.gi.model.upnp

interface UpnpCallBack {
    fun onSuccess(upnpCallBackResponse: UpnpCallBackResponse?)
    fun onFetchAllRawXmlFiles(xmlFiles: List<String>)

}
