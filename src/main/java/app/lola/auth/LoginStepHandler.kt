package app.lola.auth

import app.provision.LoginState
import app.retry.Success
import callbacks.DeferredActionRunner
import com.renratro.titan.di.login.LolaAuthTokens
import flows.flatMap
import kotlin.concurrent.withLock

class LoginStepHandler(
    private val owner: LolaLoginRepository,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // Logout clears the session, then the stored token keys, and always reports
                // Success(true); it has no failure path.
                val callback = it as (Any?) -> Any?
                owner.session.clearSession()
                // Drop every stored token under the storage lock
                val storage = owner.tokenStorage
                storage.lock.withLock {
                    val editor = storage.preferences.edit()
                    editor.remove(storage.expiresAtKey)
                    editor.remove(storage.refreshTokenKey)
                    editor.remove(storage.accessTokenKey)
                    editor.remove(storage.idTokenKey)
                    // apply writes the edits to disk in the background; the lock covers only
                    // building them.
                    editor.apply()
                }
                callback(Success(true))
                return Unit
            }
            1 -> {
                owner.handleSessionExpired(it as AuthError)
                return Unit
            }
            2 -> {
                return owner.handleError(it as AuthError)
            }
            3 -> {
                val callback = it as (Any?) -> Any?
                if (owner.session.client.authClient.value.refreshTokenExists()) {
                    callback(Success(LoginState.UserLogined))
                } else {
                    callback(Success(LoginState.NoLogin))
                }
                return Unit
            }
            4 -> {
                return owner.loadStoredToken()
            }
            5 -> {
                // Runs the login flow, then reads the stored access token through kind 10.
                return owner.loginHandler.launch(DeferredActionRunner(owner, 1))
                    .flatMap(LoginStepHandler(owner, 10))
            }
            6 -> {
                // This is the final step of requestToken; a token that is not a String throws
                // here.
                return it as String
            }
            7 -> {
                owner.tokenStorage.saveTokens(it as LolaAuthTokens)
                return Unit
            }
            8 -> {
                owner.handleSessionExpired(it as AuthError)
                return Unit
            }
            9 -> {
                return owner.handleError(it as AuthError)
            }
            10 -> {
                return owner.loadStoredToken()
            }
            11 -> {
                owner.tokenStorage.saveTokens(it as LolaAuthTokens)
                return Unit
            }
            12 -> {
                owner.handleSessionExpired(it as AuthError)
                return Unit
            }
            else -> return owner.fetchAuthTokens()
        }
    }
}
