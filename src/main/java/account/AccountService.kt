package account

import app.retry.Completable
import sessions.AuthSession

/**
 * The sign-in session that logins run on.
 */
class AccountService(val session: AuthSession) {
    companion object {
        /**
         * The Completable that [start] makes, made only when it is subscribed.
         */
        fun defer(start: () -> Any?): Completable = Completable { callback ->
            @Suppress("UNCHECKED_CAST")
            (start() as Completable).source.subscribe(callback as (Any?) -> Any?)
        }
    }
}
