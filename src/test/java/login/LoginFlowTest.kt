package login

import account.AccountService
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import app.lola.auth.LolaAuthClient
import app.lola.auth.LolaLoginRepository
import app.provision.AuthEnvironment
import app.provision.LoginState
import app.retry.Completable
import app.retry.Success
import auth.LoginFlow
import auth.LoginStep
import auth.SessionCheck
import com.lanretix.android.lola.client.oidc.OidcManager
import di.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import promises.then
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner
import testing.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val loginManager = ForwardingLoginManager()
    private val repository = LolaLoginRepository(
        AuthSession(LolaAuthClient(app, AuthEnvironment("client-1"))),
        TokenStorage(app.getSharedPreferences("lola", Context.MODE_PRIVATE)), object : TaskRunner {}, loginManager)

    /** The resumed activity, running a login request as KDDIMainActivity.handleLoginRequest does. */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val handler = object : LoginRequestHandler {
        override fun handleLoginRequest(request: LoginRequest): Completable = (request.payload as LoginFlow).run {
            AccountService.defer(SessionCheck(accountService, 2))
                .then(LoginAction(21, accountService, activity))
                .onSuccess(LoginStep(this, 12))
                .then(LoginStep(this, 13))
                .map(LoginResultMapper(5))
        }
    }

    private fun outcome(completable: Completable, redirect: String? = null): Any? {
        var result: Any? = null
        completable.source.subscribe { result = it }
        if (redirect != null) {
            // The sign-in page (LOLa's WebView) redirects back with the authorization code.
            idleMainLooperUntil(5000) { result != null || OidcManager.getInstance().oidcParam?.state != null }
            val state = OidcManager.getInstance().oidcParam.state
            OidcManager.getInstance().finishAuthentication(
                Uri.parse(redirect).buildUpon().appendQueryParameter("state", state).appendQueryParameter("code", "c7").build())
        }
        idleMainLooperUntil(5000) { result != null }
        return result
    }

    @Test
    fun aTokenRequestWithoutLoginLogsInOnTheActivity() {
        loginManager.current.set(handler)
        OidcManager.getInstance().initOidcParam()
        // The connection check was made; a Chrome without Custom Tabs takes LOLa's WebView.
        OidcManager.getInstance().setIsPrepared(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.chrome"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome"; enabled = true }
        })

        val token = outcome(repository.requestToken(false), "https://redirect.test/")

        assertEquals("c7", (token as Success).value)
        assertEquals(LoginState.UserLogined, (outcome(repository.isLoggedIn()) as Success).value)
    }
}
