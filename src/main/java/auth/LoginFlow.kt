package auth

import account.AccountService
import app.lola.auth.LolaLoginRepository

/**
 * The payload of a login request: the account service the flow runs on and the login repository
 * that keeps its tokens.
 */
class LoginFlow(val accountService: AccountService, val repository: LolaLoginRepository)
