/*
 * Runs advanced router discovery through the gateway layer and forwards its results to the API.
 * initiateAdvancedDiscovery hands a callback to GatewayInteraction. On success, that callback
 * folds each response into one JSON object keyed by URL name. It wraps that JSON with the router
 * IP, make and model from SessionStore into a RouterRequest, sends it as a ROUTER batch, then
 * notifies PublishUpdate. cancelAdvancedDiscovery sets a flag that the success callback checks
 * before each response.
 */
package ai.milera.sdk.discovery.discoveryhub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.RouterRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponse
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponseCallback

import android.content.Context

import app.gateway.GatewayInteraction
import app.util.SessionStore

internal class AdvancedRouterDiscovery(
    private val apiConsumer: WixiApiConsumer,
    private val publishUpdateCallback: PublishUpdate,
    private val context: Context
) {

    private val gson = GsonBuilder()
        .apply { disableHtmlEscaping() }
        .create()

    /**
     * Volatile so that a write from cancelAdvancedDiscovery on another thread is seen by the
     * success callback.
     */
    @Volatile
    private var isCancelled = false

    private fun prepareAdvanceDiscoveryPayload(payloadJson: String): RouterRequest {
        SdkLogs.publishLog("Tech_7", "AD preparing payload")
        val routerIP = SessionStore.properties["router_ip"]?.replace("http://", "")
        val gatewayMake = SessionStore.properties["gatewayMake"]
        val gatewayModel = SessionStore.properties["gatewayModel"]
        return RouterRequest(
            routerIP,
            gatewayMake,
            gatewayModel,
            payloadJson
        )
    }

    fun cancelAdvancedDiscovery() {
        isCancelled = true
    }

    fun initiateAdvancedDiscovery() {
        SdkLogs.publishLog("Tech_7", "initiated AD")

        try {
            GatewayInteraction.instance.executeAdvancedDiscovery(object : WixiADResponseCallback {
                override fun onSuccess(wixiResponses: List<WixiADResponse>) {
                    SdkLogs.publishLog("Tech_7", "executeADUrls onSuccess: size=${wixiResponses.size}")
                    val resultMap = JsonObject()
                    wixiResponses.forEach { wixiResponse ->
                        if (isCancelled) {
                            return
                        }
                        // Responses without a urlName are skipped. A repeated urlName overwrites
                        // the earlier entry, because addProperty replaces existing keys.
                        resultMap.addProperty(
                            wixiResponse.urlName ?: return@forEach,
                            wixiResponse.responseText
                        )
                    }
                    val advanceDiscoveryPayloadJson = gson.toJson(resultMap)
                    SdkLogs.publishLog("Tech_7", "executeADUrls onSuccess: AD payload size=${advanceDiscoveryPayloadJson.length}")
                    val routerRequest = prepareAdvanceDiscoveryPayload(advanceDiscoveryPayloadJson)
                    apiConsumer.batch(
                        BatchDiscoveryRequest(
                            tech7List = listOf(routerRequest),
                            requestClass = DiscoveryRequestClass.ROUTER
                        )
                    )
                    // Reports true once the batch call returns, however many responses went into
                    // the payload.
                    publishUpdateCallback.onCompleteAdvancedRouterDiscovery(true)
                    SdkLogs.publishLog("Tech_7", "executeADUrls notified onComplete")
                }

                // Errors are only logged; PublishUpdate is not notified on this path.
                override fun onError(wixiResponse: WixiADResponse) {
                    SdkLogs.publishLog("Tech_7", "executeADUrls encountered error")
                }
            }, context)
        } catch (e: Exception) {
            // Only exceptions that propagate out of executeAdvancedDiscovery reach here; they are
            // logged and no completion is published.
            SdkLogs.e("Tech_7", "encountered exception", e)
            SdkLogs.publishLog("Tech_7", "executeADUrls encountered error")
        }
    }

    /**
     * Receives the outcome after the ROUTER batch has been handed to the API consumer.
     */
    interface PublishUpdate {
        fun onCompleteAdvancedRouterDiscovery(advanceRouterPerformed: Boolean)
    }
}
