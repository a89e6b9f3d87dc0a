package app.lola.auth

import app.retry.Completable
import sessions.AuthSession

class AuthEventHandler(
    private val session: AuthSession,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                session.recordEvent("LOLA_REQUEST_AUTH_SUCCESS")
                return Unit
            }
            1 -> {
                // The input is cast to AuthError, so any other input type throws here.
                session.reportError(it as AuthError)
                return Unit
            }
            2 -> {
                // Refresh path: fetcher kind 0, with success going to kind 4 and failure to kind
                // 5.
                return Completable(AuthTokenFetcher(session.client, 0))
                    .recordOnSuccess(AuthEventHandler(session, 4))
                    .onFailure(AuthEventHandler(session, 5))
            }
            3 -> {
                // Get path: fetcher kind 1, with success going to kind 6 and failure to kind 7.
                return Completable(AuthTokenFetcher(session.client, 1))
                    .recordOnSuccess(AuthEventHandler(session, 6))
                    .onFailure(AuthEventHandler(session, 7))
            }
            4 -> {
                session.recordEvent("LOLA_REFRESH_TOKEN_SUCCESS")
                return Unit
            }
            5 -> {
                session.reportError(it as AuthError)
                return Unit
            }
            6 -> {
                session.recordEvent("LOLA_GET_TOKEN_SUCCESS")
                return Unit
            }
            else -> {
                session.reportError(it as AuthError)
                return Unit
            }
        }
    }
}
