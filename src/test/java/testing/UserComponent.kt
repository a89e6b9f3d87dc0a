package testing

import account.AccountService
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import auth.LoginFlow
import auth.LoginStep
import auth.SessionCheck
import com.lanretix.android.lola.client.oidc.OidcManager
import di.LoginRequest
import login.LoginAction
import login.LoginRequestHandler
import login.LoginResultMapper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import promises.then
import android.os.Build
import app.json.decode.ModelJsonDecoder
import app.json.decode.ProvisionSettings
import app.json.decode.UserDataStore
import app.lola.auth.LolaAuthClient
import app.lola.auth.LolaLoginRepository
import app.provision.AuthEnvironment
import app.provision.AuthNetworkManager
import app.provision.DeviceBaseInfo
import app.provision.NetworkContext
import app.provision.ProvisionClient
import app.provision.ProvisionController
import app.retry.Completable
import app.retry.ExclusiveLock
import login.ForwardingLoginManager
import network.NetworkClient
import okhttp3.OkHttpClient
import parsing.MoshiProvider
import provisioning.ProvisionWorkflow
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner

/** The sign-in through the lola stand-in; [loginManager] hands interactive logins to its current handler. */
internal fun lolaRepository(app: Context, loginManager: ForwardingLoginManager = ForwardingLoginManager()) = LolaLoginRepository(
    AuthSession(LolaAuthClient(app, AuthEnvironment("client-1"))),
    TokenStorage(app.getSharedPreferences("lola", Context.MODE_PRIVATE)), object : TaskRunner {}, loginManager)

/** The user manager over the provisioning backend at the setting `provision.url`. */
internal fun userManager(app: Context, moshi: MoshiProvider, login: LolaLoginRepository = lolaRepository(app)): ProvisionWorkflow {
    val userData = UserDataStore(app)
    val environment = ProvisionSettings.environment
    val controller = ProvisionController(NetworkClient(OkHttpClient()), ModelJsonDecoder(moshi, 6))
    val backend = ProvisionClient(AuthNetworkManager(environment, controller, ModelJsonDecoder(moshi, 21), userData),
        NetworkContext(environment, controller, ModelJsonDecoder(moshi, 21), ModelJsonDecoder(moshi, 6),
            Completable { null }, DeviceBaseInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.DEVICE)))
    return ProvisionWorkflow(ExclusiveLock("userManager"), login, userData, backend, environment)
}

/**
 * Logs the page's user in: `user://login` (as [identifier]) runs on a resumed activity as
 * KDDIMainActivity.handleLoginRequest does, and the sign-in page (LOLa's WebView, as a Chrome without
 * Custom Tabs is installed) redirects back with an authorization code.
 */
internal fun PageBridge.logIn(identifier: String) {
    val app = RuntimeEnvironment.getApplication()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    loginManager.current.set(object : LoginRequestHandler {
        override fun handleLoginRequest(request: LoginRequest): Completable = (request.payload as LoginFlow).run {
            AccountService.defer(SessionCheck(accountService, 2))
                .then(LoginAction(21, accountService, activity))
                .onSuccess(LoginStep(this, 12))
                .then(LoginStep(this, 13))
                .map(LoginResultMapper(5))
        }
    })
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
