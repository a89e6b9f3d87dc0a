package app.json.decode

import account.AccountService
import app.logging.LogBridge
import app.messaging2.PushNotificationModule
import app.permissions.PermissionStore
import com.renratro.titan.messaging.MessagingComponent
import okhttp3.OkHttpClient
import com.renratro.titan.launch.LaunchModule
import login.ForwardingLoginManager
import modules.BridgeModule
import app.net.probe.Logger2

/**
 * TitanApp's root component (the obfuscated graph's 12-argument `V.UserDataStore`): what the
 * activities and services read from the app. A module whose subsystem is not in the build yet is
 * null.
 */
class RootComponent(
    val core: BridgeModule,
    val webContent: Logger2,
    override val messaging: PushNotificationModule,
    val deepLinks: Any?,
    val launching: LaunchModule,
    val permissions: PermissionStore,
    val accounts: Accounts,
    val session: Any?,
    override val logging: LogBridge,
    val loggedOut: Any?,
    val userStore: Any?,
    val networkChecker: Any?,
) : MessagingComponent {
    /** The HTTP client the push service fetches notification images with. */
    override val httpExecutor = OkHttpClient()

    /** The bridge's operations in flight ([BridgeModule.tracker]). */
    val tracking get() = core

    /** The bridge's reply sender to the page ([BridgeModule.reporter]). */
    val telemetry get() = core

    /** The sign-in ([Accounts.forwardingLoginManager]). */
    val login get() = accounts

    /** The backend environment; joins with the networking module. */
    val environment: Any? = null

    /**
     * The sign-in as the host reads it: the login handler that hands logins to the resumed
     * activity; the account service and the state store join with the user module (AuthComponent).
     */
    class Accounts(
        val forwardingLoginManager: ForwardingLoginManager,
        val accountService: AccountService?,
        val stateStore: Lazy<Any?>,
    )
}
