package login

import account.AccountService
import android.app.Activity
import app.lola.auth.OidcResultCallback
import app.retry.Completable

/**
 * A login step on an activity; kind 21 runs LOLa's interactive authentication on it.
 */
class LoginAction(
    private val kind: Int,
    private val accountService: AccountService,
    private val activity: Activity
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val client = accountService.session.client
        return Completable { callback ->
            @Suppress("UNCHECKED_CAST")
            val done = callback as (Any?) -> Any?
            val result = client.authClient.value.requestAuthentication(
                activity, null, OidcResultCallback(done, client))
            // A nonzero code means the login did not start and no callback will come.
            if (result.code != 0) done(client.toFailure(result))
        }
    }
}
