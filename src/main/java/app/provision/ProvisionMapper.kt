/*
 * Turns the outcome of a provision request into a ProvisionStatus, with the kind chosen at
 * construction deciding which outcome it expects. Kind 0 takes a success value (an AuthResult) and
 * returns a status directly. Any other kind takes a failure (an Exception) and returns a
 * Completable. SwitchTask kind 0 builds one of each around the same request: kind 0 for map and
 * kind 1 for recover.
 */
package app.provision

import com.renratro.titan.user.ProvisionStatus
import app.util.IllegalStateError
import app.retry.Completable
import app.retry.ConstantCallback
import app.retry.Retry

class ProvisionMapper(
    val owner: ProvisionController,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val result = value as AuthResult
                val status: ProvisionStatus
                if (result is LoggedInResult) {
                    status = ProvisionStatus.LoggedInAndProvisioned
                } else {
                    // Any AuthResult that is neither LoggedInResult nor LoggedOutResult throws
                    // IllegalStateError(8) instead of getting a status.
                    if (result != LoggedOutResult) {
                        throw IllegalStateError(8)
                    }
                    status = ProvisionStatus.LoggedInAndProvisionedButUserChange
                }
                return status
            }
            else -> {
                val e = value as Exception
                val completable: Completable
                // Not being logged in is reported as a status rather than an error
                if (e != NotLoggedInError) {
                    // Every other exception is wrapped in a Retry, so both paths return a
                    // Completable built from a ConstantCallback.
                    val retry = Retry(e)
                    completable = Completable(ConstantCallback(retry, 1))
                } else {
                    val status = ProvisionStatus.NotLoggedInButProvisioned
                    completable = Completable(ConstantCallback(status, 1))
                }
                return completable
            }
        }
    }
}
