package app.provision

import app.retry.CallableSource
import app.retry.Completable
import app.retry.Failure2
import com.renratro.titan.subsystems.user.BrandTransitionFrontendRequest
import com.renratro.titan.user.AcceptedContract
import com.renratro.titan.user.ProvisionFrontendResponse
import flows.flatMap
import provisioning.ProvisionWorkflow
import support.CapturingFunction

/**
 * A backend request of the user manager that changes the user's contract, sent with the user's
 * carrier token: kind 1 accepts [request] (an AcceptedContract) for its subscriber, kind 0 sends a
 * brand transition (a BrandTransitionFrontendRequest) for the stored contract. The answer's ids,
 * tokens and brand are kept; the page gets the ids and brand.
 */
class AcceptTask(private val kind: Int, private val userManager: ProvisionWorkflow, private val request: Any) : (Any?) -> Any? {

    override fun invoke(manager: Any?): Any? = with(userManager) {
        val network = backend.authNetworkManager
        loginManager.requestToken(false).flatMap { carrierToken ->
            // A brand transition needs the stored contract; without one it fails as not logged in.
            val contractId = userData.getContractId()
            if (kind != 1 && contractId is Failure2) return@flatMap Completable(CallableSource { contractId })
            val (uri, body) = when (kind) {
                1 -> (request as AcceptedContract).let {
                    environment.applicationContract.invoke(it.subscriberId) to
                        mapOf("subscriberId" to it.subscriberId, "mdn" to it.mdn, "carrierAccountToken" to carrierToken)
                }
                else -> environment.brandTransition.invoke(contractId.get()) to
                    mapOf("migrateContract" to (request as BrandTransitionFrontendRequest).migrateContract, "carrierAccountToken" to carrierToken)
            }
            network.controller.request(uri as java.net.URI, JsonBody(body), network.controller.client)
                .mapError(ErrorMapper.exceptionMapper)
                .flatMap(ResponseHandler(network.controller, network.responseDecoder, 1))
        }.map(handlers.StepFunction(5)).map(CapturingFunction(network, 2)).map { info ->
            (info as ProvisionInfo).let {
                ProvisionFrontendResponse(it.identifiers.contractId, it.identifiers.deviceId, it.identifiers.applicationId, it.brand)
            }
        }.mapError(handlers.StepFunction(6))
    }
}
