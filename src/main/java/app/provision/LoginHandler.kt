package app.provision

import app.retry.Completable

/**
 * Starts an interactive login: [launch] gives the action the Activity to log in from and
 * completes as the Completable the action returns.
 */
interface LoginHandler {
    fun launch(action: (Any?) -> Any?): Completable
}
