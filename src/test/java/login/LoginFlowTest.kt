package login

import account.AccountService
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import app.retry.Completable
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
import testing.PageBridge
import testing.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val page = PageBridge()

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

    private fun replies(count: Int) = idleMainLooperUntil(20_000) { page.replies.size >= count }.let { page.replies.toList() }

    @Test
    fun thePagesLoginLogsInOnTheActivityAndLogoutClearsIt() {
        page.loginManager.current.set(handler)
        OidcManager.getInstance().initOidcParam()
        // The connection check was made; a Chrome without Custom Tabs takes LOLa's WebView.
        OidcManager.getInstance().setIsPrepared(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.chrome"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome"; enabled = true }
        })

        page.start("op1", "user://login")
        // The sign-in page (LOLa's WebView) redirects back with the authorization code.
        idleMainLooperUntil(5000) { OidcManager.getInstance().oidcParam?.state != null }
        OidcManager.getInstance().finishAuthentication(Uri.parse("https://redirect.test/").buildUpon()
            .appendQueryParameter("state", OidcManager.getInstance().oidcParam.state).appendQueryParameter("code", "c7").build())
        assertEquals("complete", replies(1)[0].type)
        page.start("op2", "user://carrierLoginState")
        assertEquals("""{"carrierLoginState":"MaybeLogin"}""", replies(3)[1].payload)

        page.start("op3", "user://logout")
        assertEquals("complete", replies(4)[3].type)
        page.start("op4", "user://carrierLoginState")
        assertEquals("""{"carrierLoginState":"NoLogin"}""", replies(6)[4].payload)
    }
}
