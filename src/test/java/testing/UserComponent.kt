package testing

import android.content.Context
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
