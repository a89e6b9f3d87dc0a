package login

import app.lola.auth.UnexpectedError
import app.provision.LoginHandler
import app.retry.Completable
import app.retry.Failure2
import java.util.concurrent.atomic.AtomicReference

/**
 * The login handler of the sign-in: hands each login to the [current] activity.
 */
class ForwardingLoginManager : LoginHandler {
    val current = AtomicReference<LoginRequestHandler?>(null)

    /**
     * The action gets the current handler; with no activity resumed the login fails.
     */
    override fun launch(action: (Any?) -> Any?): Completable = Completable { callback ->
        @Suppress("UNCHECKED_CAST")
        val done = callback as (Any?) -> Any?
        val handler = current.get()
        if (handler == null) done(Failure2(UnexpectedError("no activity to log in from")))
        else (action(handler) as Completable).source.subscribe(done)
    }
}
