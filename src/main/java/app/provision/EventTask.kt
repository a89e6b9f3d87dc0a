package app.provision

import app.retry.CallableSource
import app.retry.Completable
import app.retry.Failure2
import app.retry.Success
import com.renratro.titan.user.LoginStatus
import core.JsonDecoder
import com.renratro.titan.user.ProvisionIdentifiers
import com.renratro.titan.user.ProvisionStatus
import flows.flatMap
import provisioning.ProvisionWorkflow

/**
 * A task of the user manager, chosen by [kind]: 0 the user's contracts, 1 the login and
 * provisioning state, 2 the login status, 3 login, 4 logout, 5 the login state.
 */
class EventTask(private val userManager: ProvisionWorkflow, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(manager: Any?): Any? = with(userManager) {
        when (kind) {
            0 -> backend.authNetworkManager.controller.let { controller ->
                controller.request(environment.contractUrl, EmptyBody, controller.client)
                    .mapError(ErrorMapper.exceptionMapper)
                    .flatMap(ResponseHandler(controller, JsonDecoder(backend.authNetworkManager.responseDecoder.moshiProvider, 12), 0))
            }
            // Provisioned means the three identifiers are stored; a signed-in user of a provisioned
            // application provisions it again with the carrier token, which keeps what the backend
            // gives.
            1 -> loginManager.isLoggedIn().flatMap { state ->
                val identifiers = userData.readProvisionIdentifiers()
                when {
                    state as LoginState == LoginState.NoLogin -> Completable(CallableSource { Success(
                        if (identifiers is Success) ProvisionStatus.NotLoggedInButProvisioned else ProvisionStatus.NotLoggedInAndNotProvisioned) })
                    identifiers is Failure2 -> Completable(CallableSource { Success(ProvisionStatus.MaybeLoggedInAndNotProvisioned) })
                    else -> loginManager.requestToken(false).flatMap { token ->
                        backend.requestProvision((identifiers.get() as ProvisionIdentifiers).applicationId, token as String)
                    }.map { ProvisionStatus.LoggedInAndProvisioned }
                }
            }
            2 -> Completable { callback ->
                val identifiers = userData.readProvisionIdentifiers()
                (callback as (Any?) -> Any?).invoke(Success(
                    if (identifiers is Failure2) LoginStatus.NeverProvisioned
                    else LoginStatus.Provisioned(identifiers.get() as ProvisionIdentifiers)))
            }
            3 -> loginManager.requestToken(false).map { Unit }
            4 -> loginManager.logout()
            else -> loginManager.isLoggedIn()
        }
    }
}
