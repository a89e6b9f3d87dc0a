/*
 * Builds a group of backend request objects over one ProvisionClient, UserDataStore and
 * LoginManager, all created when the component is constructed, plus two memoized values. authLazy
 * wraps SwitchTask kind 3 and is forced only when sessionLazy is first read. sessionLazy casts
 * that value to ProvisionWorkflow and passes it, with the serializers and decoders, to TallaZo.
 * The lock and scheduler are not kept as properties; authLazy is their only use.
 */
package app.json.decode

import app.provision.BackendRequest
import app.provision.LoginHandler
import app.provision.LoginManager
import app.provision.ProvisionClient
import app.provision.SwitchTask
import app.retry.ExclusiveLock
import app.net.probe.Logger2
import com.renratro.titan.user.UserAccount
import com.renratro.titan.user.UserSession
import crashlytics.handlers.CrashlyticsBridge
import io.reactivex.rxjava3.core.Scheduler
import provisioning.ProvisionWorkflow
import tallazo.TallaZo

class AuthComponent(
    lock: ExclusiveLock,
    backend: ProvisionClient,
    userData: UserDataStore,
    authenticationManager: LoginManager,
    val loginHandler: LoginHandler,
    scheduler: Scheduler,
    val backendInterface: ResponseSerializer,
    val clock: ResponseSerializer,
    val network: ResponseSerializer,
    val storage: ResponseSerializer,
    val deviceInfo: ResponseSerializer,
    val sessionInfo: ResponseSerializer,
    val retryPolicy: ModelJsonDecoder,
    val timeoutPolicy: ModelJsonDecoder
) {
    /**
     * The BackendRequest fields differ only in the trailing integer kind, and kinds 0 through 5
     * each appear exactly once across them.
     */
    val loginRequest = BackendRequest(backend, userData, authenticationManager, 2)
    val refreshRequest = BackendRequest(backend, userData, authenticationManager, 1)
    val logoutRequest = CrashlyticsBridge(authenticationManager)
    val registerRequest = BackendRequest(backend, userData, authenticationManager, 4)
    val accountInfo: UserAccount = UserAccount(userData)
    val deviceRegistry: UserSession = UserSession(backend, authenticationManager, userData)
    val tokenRequest = BackendRequest(backend, userData, authenticationManager, 5)
    val profileRequest = BackendRequest(backend, userData, authenticationManager, 3)
    val pairingRequest = BackendRequest(backend, userData, authenticationManager, 0)
    val authenticationFlow =
        Logger2(backend, authenticationManager, userData)

    /**
     * SwitchTask receives this component while construction is still in progress. Because authLazy
     * is private and read only from sessionLazy, it is never forced before every field above has
     * been assigned.
     */
    private val authLazy = lazy(SwitchTask(lock, scheduler, this, 3))


    /**
     * Memoized, so it runs only when first read: the user route (tallazo) over this module's user
     * manager and serializers (the lazy kind 17 that built it has no counterpart; written out as
     * DomainList's kind 16 is).
     */
    val sessionLazy =
        lazy { TallaZo(authLazy.value as ProvisionWorkflow, backendInterface, clock, network, storage, sessionInfo, retryPolicy, timeoutPolicy, deviceInfo) }
}
