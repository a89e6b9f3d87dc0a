package app.lola.auth

import app.json.decode.IndexedFunction
import app.provision.ErrorResultFactory
import app.provision.LoginHandler
import app.provision.LoginManager
import app.retry.CallableSource
import app.retry.Completable
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import callbacks.DeferredActionRunner
import errors.LoginRequiredException
import flows.flatMap
import flows.recover
import results.ResultMapper
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner

class LolaLoginRepository(
    val session: AuthSession,
    val tokenStorage: TokenStorage,
    val taskRunner: TaskRunner,
    val loginHandler: LoginHandler
) : LoginManager {

    override fun logout(): Completable = Completable(LoginStepHandler(this, 0))

    override fun isLoggedIn(): Completable = Completable(LoginStepHandler(this, 3))

    override fun requestToken(useSession: Boolean): Completable {
        // With useSession, the chain refreshes and saves the new tokens. On failure it clears the
        // session for code 55 and recovers by code. It then reads the stored access token.
        val token = if (useSession) {
            session.syncEvent(LoginEventTracker(session, 0))
                .flatMap(AuthEventHandler(session, 2))
                .recordOnSuccess(LoginStepHandler(this, 7))
                .map(IndexedFunction(28))
                .onFailure(LoginStepHandler(this, 8))
                .recover(LoginStepHandler(this, 9))
                .flatMap(LoginStepHandler(this, 4))
        } else {
            // Without useSession, a missing stored token triggers the login flow, followed by a
            // second read.
            loadStoredToken().recover(LoginStepHandler(this, 5))
        }
        // Both paths end by casting the token to String.
        return token.map(LoginStepHandler(this, 6))
    }

    fun handleSessionExpired(error: AuthError) {
        val apiError = error as? ApiError
        if (apiError != null && apiError.code == 55) {
            session.clearSession()
        }
    }

    fun fetchAuthTokens(): Completable =
        session.syncEvent(LoginEventTracker(session, 1))
            .flatMap(AuthEventHandler(session, 3))
            .recordOnSuccess(LoginStepHandler(this, 11))
            .map(IndexedFunction(27))
            .onFailure(LoginStepHandler(this, 1))
            .recover(LoginStepHandler(this, 2))

    fun loadStoredToken(): Completable {
        val token = tokenStorage.preferences.getString(tokenStorage.accessTokenKey, null)
        // A null or empty token yields Failure2(LoginRequiredException), and requestToken's
        // recover turns that into a login.
        val result: Result2 = if (!token.isNullOrEmpty()) {
            Success(token)
        } else {
            Failure2(LoginRequiredException)
        }
        return Completable(CallableSource(ResultMapper(result, 10)))
    }

    fun handleError(error: AuthError): Completable {
        val apiError = error as? ApiError
            ?: return Completable(CallableSource(ErrorResultFactory(error, 1)))
        // Errors that are not ApiError, and any code other than 52 or 56, come back unchanged as a
        // failed Completable.
        return when (apiError.code) {
            52 -> loginHandler.launch(DeferredActionRunner(this, 1))
            56 -> fetchAuthTokens()
            else -> Completable(CallableSource(ErrorResultFactory(error, 1)))
        }
    }
}
