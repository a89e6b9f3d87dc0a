package app.lola.auth

import android.content.Context
import app.provision.AuthEnvironment
import app.provision.LoginHandler
import app.provision.LoginState
import app.retry.Completable
import app.retry.Failure2
import app.retry.Success
import com.lanretix.android.lola.client.oidc.OidcManager
import com.renratro.titan.di.login.LolaAuthTokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner
import testing.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class LolaLoginRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val client = LolaAuthClient(app, AuthEnvironment("client-1"))
    private val storage = TokenStorage(app.getSharedPreferences("lola", Context.MODE_PRIVATE))
    private val noLogin = object : LoginHandler {
        override fun launch(action: (Any?) -> Any?) = Completable { (it as (Any?) -> Any?)(Failure2(CancelledError)) }
    }
    private val repository = LolaLoginRepository(AuthSession(client), storage, object : TaskRunner {}, noLogin)

    private fun outcome(completable: Completable): Any? {
        var result: Any? = null
        completable.source.subscribe { result = it }
        idleMainLooperUntil(5000) { result != null }
        return result
    }

    @Test
    fun logoutEndsTheLogin() {
        OidcManager.getInstance().initOidcParam().apply { code = "c"; redirectUri = "https://r"; codeVerifier = "v" }
        assertTrue(outcome(repository.fetchAuthTokens()) is Success)
        assertEquals(Success(LoginState.UserLogined).value, (outcome(repository.isLoggedIn()) as Success).value)

        assertEquals(true, (outcome(repository.logout()) as Success).value)
        assertEquals(LoginState.NoLogin, (outcome(repository.isLoggedIn()) as Success).value)
    }

    @Test
    fun fetchedTokensAreStoredAndGiveTheAccessToken() {
        OidcManager.getInstance().initOidcParam().apply { code = "c2"; redirectUri = "https://r"; codeVerifier = "v" }
        outcome(repository.fetchAuthTokens())
        assertEquals("c2", (outcome(repository.requestToken(false)) as Success).value)
    }

    @Test
    fun aRefreshWithoutTokenFetchesNewOnes() {
        client.authClient.value.deleteData()
        // Code 56 (no refresh token) goes on to getAuthToken, which has no code either.
        assertTrue(outcome(repository.requestToken(true)) is Failure2)
    }

    @Test
    fun codesMapToTheirErrors() {
        val r = { code: Int -> client.toFailure(auIdLoginLOLaResult(code)).error }
        assertEquals(CancelledError, r(54))
        assertEquals(true, (r(5) as ApiError).isClientError)
        assertEquals(false, (r(52) as ApiError).isClientError)
        assertTrue(r(57) is UnexpectedError)
    }

    private fun auIdLoginLOLaResult(code: Int) = com.lanretix.android.lola.auIdLoginLOLa.Result(code, "m")
}
