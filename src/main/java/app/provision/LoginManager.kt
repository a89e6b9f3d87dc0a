package app.provision

import app.retry.Completable

/**
 * The user's sign-in as the provisioning sees it.
 */
interface LoginManager {
    fun logout(): Completable

    /** Completes with a [LoginState]. */
    fun isLoggedIn(): Completable

    /** Completes with the access token; with useSession the stored session is refreshed first. */
    fun requestToken(useSession: Boolean): Completable
}
