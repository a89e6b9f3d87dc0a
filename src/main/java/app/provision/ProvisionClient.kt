/*
 * Posts the carrier account token and application id to the environment's provision URL and chains
 * the handling of the reply into one Completable whose errors pass through a final mapping.
 */
package app.provision

import handlers.StepFunction
import network.RequestExecutor
import requests.RequestBody
import support.CapturingFunction
import app.retry.Completable

class ProvisionClient(val authNetworkManager: AuthNetworkManager, val noAuthNetworkManager: NetworkContext) {

    fun requestProvision(applicationId: String, carrierToken: String): Completable {
        val provisionUri = authNetworkManager.environment.provisionUrl

        val params = mapOf(
            Pair("carrierAccountToken", carrierToken),
            Pair("applicationId", applicationId)
        )

        val provisionPayload = JsonBody(params)

        // The controller and the response decoder both come from authNetworkManager.
        val noAuthNetwork = authNetworkManager.controller
        val responseDecoder = authNetworkManager.responseDecoder

        // Transport exceptions become FrontendError through exceptionMapper; the controller's
        // client is cast to RequestExecutor, so any other client type throws here.
        val response = noAuthNetwork.request(provisionUri, provisionPayload, noAuthNetwork.client as RequestExecutor)
            .mapError(ErrorMapper.exceptionMapper)

        // Order matters: ResponseHandler decodes the reply, StepFunction(5) maps the value,
        // CapturingFunction with the manager runs next, and StepFunction(6) maps any error from
        // any stage.
        return RequestBody.andThen(
            RequestBody.flatMap(response, ResponseHandler(noAuthNetwork, responseDecoder, 1))
                .map(StepFunction(5)),
            CapturingFunction(authNetworkManager, 2)
        ).mapError(StepFunction(6))
    }
}
