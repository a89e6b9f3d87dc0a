package provisioning

import app.json.decode.ProvisionEnvironment
import app.json.decode.UserDataStore
import app.provision.BackendRequest
import app.provision.BusyError
import app.provision.LoginManager
import app.provision.ProvisionClient
import app.retry.Completable
import app.retry.ExclusiveLock
import app.retry.Failure
import app.retry.Failure2
import app.retry.RetryError
import com.renratro.titan.user.UserAccount
import com.renratro.titan.user.UserSession
import io.reactivex.rxjava3.core.Scheduler

/**
 * The user manager: runs one task of the user subsystem at a time (an EventTask or AcceptTask of
 * this manager) over the sign-in ([loginManager]), the stored identity ([userData]) and the
 * provisioning backend ([backend], [environment]).
 */
class ProvisionWorkflow(
    val lock: ExclusiveLock,
    val loginManager: LoginManager,
    val userData: UserDataStore,
    val backend: ProvisionClient,
    val environment: ProvisionEnvironment
) {
    /**
     * The user manager as AuthComponent builds it (SwitchTask kind 3): its requests share one
     * sign-in, user store and backend, which this manager runs its tasks over.
     */
    constructor(
        lock: ExclusiveLock, scheduler: Scheduler, loginRequest: BackendRequest, refreshRequest: BackendRequest,
        logoutRequest: Any, registerRequest: BackendRequest, accountInfo: UserAccount, userSession: UserSession,
        tokenRequest: BackendRequest, profileRequest: BackendRequest, pairingRequest: BackendRequest, authenticationFlow: Any
    ) : this(lock, loginRequest.authenticationManager, loginRequest.userData, loginRequest.backend,
        loginRequest.backend.authNetworkManager.environment)

    /**
     * Starts [task] with this manager and hands its result to [handler]; while another task runs,
     * the handler gets a BusyError at once.
     */
    fun submit(handler: (Any?) -> Any?, task: (Any?) -> Any?) {
        when (val acquired = lock.acquire(OWNER)) {
            is Failure2 -> handler(Failure(BusyError(acquired.error as RetryError)))
            else -> (task(this) as Completable).source.subscribe { result ->
                lock.release(OWNER)
                handler(result)
            }
        }
    }

    /** The same as [submit] (the contract and brand transition requests call it so). */
    fun run(handler: (Any?) -> Any?, task: (Any?) -> Any?) = submit(handler, task)

    private companion object {
        const val OWNER = "userManager"
    }
}
