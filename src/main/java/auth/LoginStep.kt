package auth

import app.lola.auth.AuthEventHandler

/**
 * A step of the login flow after the authentication: kind 12 records its success, kind 13 gets
 * the tokens.
 */
class LoginStep(private val flow: LoginFlow, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = when (kind) {
        12 -> AuthEventHandler(flow.accountService.session, 0).invoke(it)
        else -> flow.repository.fetchAuthTokens()
    }
}
