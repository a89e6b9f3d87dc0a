package login

import app.retry.Completable
import di.LoginRequest

/**
 * Runs a login on an activity (KDDIMainActivity while it is resumed).
 */
interface LoginRequestHandler {
    fun handleLoginRequest(request: LoginRequest): Completable
}
