package callbacks

import account.AccountService
import app.lola.auth.LolaLoginRepository
import auth.LoginFlow
import di.LoginRequest
import login.LoginRequestHandler

/**
 * The interactive login of the repository: a login request to the handler that the login handler
 * gives (the resumed activity), which runs the LoginFlow.
 */
class DeferredActionRunner(
    private val owner: LolaLoginRepository,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? =
        (it as LoginRequestHandler).handleLoginRequest(LoginRequest(LoginFlow(AccountService(owner.session), owner)))
}
