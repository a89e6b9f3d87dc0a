package callbacks

import android.app.Activity
import app.lola.auth.AuthEventHandler
import app.lola.auth.LolaLoginRepository
import app.lola.auth.OidcResultCallback
import app.retry.Completable
import flows.flatMap

/**
 * The interactive login of the repository, run on the Activity the login handler gives: LOLa's
 * requestAuthentication, then new tokens.
 */
class DeferredActionRunner(
    private val owner: LolaLoginRepository,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val client = owner.session.client
        return Completable { callback ->
            @Suppress("UNCHECKED_CAST")
            val done = callback as (Any?) -> Any?
            val result = client.authClient.value.requestAuthentication(
                it as Activity, null, OidcResultCallback(done, client))
            // A nonzero code means the login did not start and no callback will come.
            if (result.code != 0) done(client.toFailure(result))
        }
            .recordOnSuccess(AuthEventHandler(owner.session, 0))
            .flatMap { owner.fetchAuthTokens() }
    }
}
