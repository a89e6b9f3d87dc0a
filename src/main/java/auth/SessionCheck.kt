package auth

import account.AccountService

/**
 * The first step of the login flow; kind 2 records that an authentication is requested
 * ("LOLA_REQUEST_AUTH"; AuthEventHandler kind 0 records its success).
 */
class SessionCheck(private val accountService: AccountService, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        accountService.session.syncEvent { accountService.session.recordEvent("LOLA_REQUEST_AUTH") }
}
