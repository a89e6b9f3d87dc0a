package testing

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.lanretix.android.lola.client.oidc.OidcManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.lola.auth.LolaAuthClient
import app.lola.auth.LolaLoginRepository
import app.provision.AuthEnvironment
import login.ForwardingLoginManager
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner

/** The sign-in through the lola stand-in; [loginManager] hands interactive logins to its current handler. */
internal fun lolaRepository(app: Context, loginManager: ForwardingLoginManager = ForwardingLoginManager()) = LolaLoginRepository(
    AuthSession(LolaAuthClient(app, AuthEnvironment("client-1"))),
    TokenStorage(app.getSharedPreferences("lola", Context.MODE_PRIVATE)), object : TaskRunner {}, loginManager)

/**
 * Logs the page's user in: `user://login` (as [identifier]) runs on the launched app's
 * KDDIMainActivity (handleLoginRequest), and the sign-in page (LOLa's WebView, as a Chrome without
 * Custom Tabs is installed) redirects back with an authorization code.
 */
internal fun LaunchedApp.logIn(identifier: String) {
    val app = RuntimeEnvironment.getApplication()
    OidcManager.getInstance().initOidcParam()
    // The connection check was made.
    OidcManager.getInstance().setIsPrepared(true)
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.android.chrome"
        applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome"; enabled = true }
    })
    start(identifier, "user://login")
    idleMainLooperUntil(5000) { OidcManager.getInstance().oidcParam?.state != null }
    OidcManager.getInstance().finishAuthentication(Uri.parse("https://redirect.test/").buildUpon()
        .appendQueryParameter("state", OidcManager.getInstance().oidcParam.state).appendQueryParameter("code", "c7").build())
}
