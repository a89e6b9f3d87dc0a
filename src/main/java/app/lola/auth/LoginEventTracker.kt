package app.lola.auth

import sessions.AuthSession

/**
 * Records the start of a token step: kind 0 refreshes, any other kind gets new tokens.
 */
class LoginEventTracker(
    private val session: AuthSession,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        session.recordEvent(if (kind == 0) "LOLA_REFRESH_TOKEN" else "LOLA_GET_TOKEN")
        return Unit
    }
}
