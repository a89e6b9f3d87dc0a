package app.lola.auth

import app.provision.LoginState

class AuthActionHandler(
    private val owner: LoginViewModel,
    private val kind: Int
) : (Unit) -> Any {

    /**
     * Kind 0 marks the user as logged in; any other kind returns a fixed string instead.
     */
    override fun invoke(it: Unit): Any {
        when (kind) {
            0 -> {
                owner.loginManager.setLoginState(LoginState.UserLogined)
                return Unit
            }
            else -> return "test-auId-15"
        }
    }
}
