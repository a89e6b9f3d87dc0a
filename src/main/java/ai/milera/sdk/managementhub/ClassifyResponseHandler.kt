/*
 * Receives the result of gateway classification and records the reported make and model in a
 * shared DiscoveryContext. It then posts a DiscoveryDispatchTask, built by
 * SharedState.buildGateways, to the main thread through DiscoveryContext.post2. Both callbacks set
 * the shared completed flag first, and startDiscovery hands that same BooleanRef to the deferred
 * task it schedules.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback
import app.util.SessionStore
import kotlin.jvm.internal.Ref.BooleanRef

internal class ClassifyResponseHandler(
    private val completed: BooleanRef,
    private val discoveryContext: DiscoveryContext,
    private val manager: DiscoveryDelegate,
) : WixiClassifyResponseCallback {
    override fun onSuccess(wixiConfigResponse: WixiClassifyResponse) {
        // Set before any other work, so the flag is already true if a later step throws.
        completed.element = true
        val gatewayMake = wixiConfigResponse.make
        discoveryContext.make = gatewayMake
        discoveryContext.model = wixiConfigResponse.model

        // Only the success path writes make and model to the global cache; onError updates the
        // context but leaves the cache untouched.
        SessionStore.GIGlobalKeyValueCache["gatewayMake"] = discoveryContext.make
        SessionStore.GIGlobalKeyValueCache["gatewayModel"] = discoveryContext.model

        // On success, buildGateways is always told the gateway is supported, whatever the response
        // itself carries.
        discoveryContext.post2(
            DiscoveryDispatchTask(
                manager,
                SharedState.buildGateways(
                    discoveryContext.apiConsumer,
                    true,
                    discoveryContext.make,
                    discoveryContext.model,
                ),
                5,
            )
        )
        SdkLogs.i(
            "GiCommunicatorTasks",
            "GICommunicator Task On Success: ${discoveryContext.make}, ${discoveryContext.model}"
        )
    }

    override fun onError(response: WixiClassifyResponse) {
        completed.element = true
        if (response != null) {
            discoveryContext.make = response.make
            discoveryContext.model = response.model
            // On error, the supported flag comes from the response, along with its make and model.
            discoveryContext.post2(
                DiscoveryDispatchTask(
                    manager,
                    SharedState.buildGateways(
                        discoveryContext.apiConsumer,
                        response.isSupported, //is supported
                        discoveryContext.make,
                        discoveryContext.model,
                    ),
                    6,
                )
            )
            return
        }
        discoveryContext.post2(
            DiscoveryDispatchTask(
                manager,
                SharedState.buildGateways(
                    discoveryContext.apiConsumer,
                    false, //is supported
                    discoveryContext.make,
                    discoveryContext.model,
                ),
                7,
            )
        )
    }
}
