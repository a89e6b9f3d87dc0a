package app.net.probe

import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.domains.InternalDomains
import app.chat.model.ChatMessage
import app.chat.model.HistoryLoader
import app.chat.model.NoOpChannelClient
import app.chat.paging.LoadedMessages
import app.chat.paging.MessagesCombiner
import app.boot.BootStorage
import app.http.HttpResponseMessage
import app.json.decode.AppComponent
import app.json.decode.ConnectivityMonitor
import app.json.decode.DomainList
import app.json.decode.ModuleRef
import app.json.decode.PermissionChecker
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import app.logging.LogBridge
import app.messaging2.PushNotificationModule
import app.performance.SchemeRoutes
import app.provision.LoginManager
import app.provision.ProvisionClient
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import app.util.SessionStore
import app.util2.LogFlows
import app.permissions.PermissionStore
import com.renratro.titan.TitanApp
import com.renratro.titan.launch.LaunchModule
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.net.URL
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import launcher.Launcher
import R.ChatLinkHandler

// The library kinds (kotlin-reflect, Play services, Analytics, OkHttp, Crashlytics, ReLinker, SLF4J,
// jsoup, firebase-encoders, ndt7) stand in Logger2Library.kt, out of the build.

/**
 * The three slots are untyped, and their meaning depends on which constructor ran, as recorded in
 * kind. Each method casts the slots to what one constructor stored, so calling it on an instance
 * of another kind throws ClassCastException.
 */
class Logger2 : ViewBinding, WixiConfigResponseCallback {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    /** Kind 16's slots under the names TitanApp reads them by. */
    val bootStorage get() = primary
    val applicationIdStorage get() = secondary
    val deviceIdentifierProvider get() = tertiary

    /** Kind 18's slots under the names the host reads them by. */
    val context get() = primary as Context
    val bundledUrl get() = secondary as String
    val fallbackUrl get() = tertiary as String

    /** Kind 17's slots under the names the chat screen reads them by. */
    val moduleRef get() = primary
    val urlClassifierModule get() = secondary
    var chatModule
        get() = tertiary
        set(value) { tertiary = value }

    /** Kind 29's lock over its two sets. */
    val lock get() = tertiary

    /**
     * Leaves all three slots null, so the caller must fill them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    constructor(authBackend: ProvisionClient, authenticationManager: LoginManager, userData: UserDataStore) {
        kind = 2
        primary = userData
        secondary = authenticationManager
        // (joins with its module: D0.P_2, the pair of manager and backend v() hands out, exists nowhere)
        // tertiary = D0.P_2(authenticationManager, authBackend)
    }

    constructor(context: Context) {
        kind = 18
        primary = context
        secondary = "file:///android_asset/www/index.html"
        tertiary = "about:blank"
    }

    constructor(app: TitanApp) {
        kind = 16
        val preferencesHolder = BootStorage()
        val sharedPreferences = app.getSharedPreferences("com.lanretix.newsupport.boot.data", 0)
        preferencesHolder.preferences = sharedPreferences
        primary = preferencesHolder
        secondary = UserDataStore(app)
        tertiary = PermissionChecker(app)
    }

    constructor(
        handler: AppComponent,
        config: Any?,
        state: PushNotificationModule,
        firstProvider: LaunchModule,
        secondProvider: PermissionStore,
        factory: Any?,
        firstScope: HttpResponseMessage?,
        firstContext: LogBridge,
        service: Any?,
        secondContext: Any?,
        owner: Any?,
        secondScope: Any?,
        controller: Any?,
        tracker: Any?,
        module: ConnectivityMonitor,
        parent: Logger2?,
        store: Any?,
        map: Map<*, *>,
        routes: SchemeRoutes
    ) {
        kind = 15
        primary = state
        /* (joins with its module: V.E_2, the root dependencies over the eighteen, exists nowhere)
        secondary = j6.l_2.j(
            V.E_2(
                config, handler, firstProvider, this, secondProvider, factory, firstScope, firstContext, service,
                owner, secondContext, secondScope, controller, tracker, module, parent, store, map
            )
        )
        */
        // The scheme map (C5.q(this, 12) exists nowhere): SchemeRoutes builds it from the modules.
        tertiary = lazy { routes.demultiplexer() }
    }

    constructor(source: ResponseSerializer, holder: PermissionChecker, launcher: Launcher) {
        kind = 14
        primary = holder
        secondary = launcher
        tertiary = source
    }

    /**
     * Kind 29 holds two sets and their lock (the other kinds of this constructor are library ones).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                primary = LinkedHashSet<Any?>()
                secondary = LinkedHashSet<Any?>()
                tertiary = ReentrantLock()
            }
        }
    }

    /**
     * The response is forwarded before the secondary map is merged into SessionStore.store, so the
     * callback does not yet see those entries. onError merges first and forwards second.
     */
    override fun onSuccess(response: WixiConfigResponse) {
        (primary as WixiConfigResponseCallback).onSuccess(response)
        SessionStore.store.putAll(secondary as HashMap<String, String?>)
    }

    /**
     * The tertiary map is merged before the error is forwarded, so the callback already sees those
     * entries.
     */
    override fun onError(message: WixiConfigResponse) {
        SessionStore.store.putAll(tertiary as HashMap<String, String?>)
        (primary as WixiConfigResponseCallback).onError(message)
    }

    override fun getRoot(): View {
        return primary as ConstraintLayout
    }


    /**
     * Kind 17: the chat's startup dependencies. The chat client starts as the no-op one; the chat
     * screen replaces it when another service is asked for.
     */
    constructor(owner: ModuleRef, urlClassifierModule: DomainList, options: Any?) {
        kind = 17
        primary = owner
        secondary = urlClassifierModule
        tertiary = NoOpChannelClient()
    }

    /** Kind 19: the chat's link opener, built by the chat screen. */
    constructor(urlClassifier: InternalDomains, handler: ChatLinkHandler, owner: ModuleRef) {
        kind = 19
        primary = urlClassifier
        secondary = handler
        tertiary = owner
    }

    /**
     * A link to one of the internal domains (the host or a subdomain of it) goes to the handler, any
     * other opens in the browser. A malformed link opens nothing.
     */
    fun openLink(url: String): Boolean {
        val urlClassifier = primary as InternalDomains
        // A malformed URL becomes a failed value carrying its message, or "Unknown error" when the
        // message is null, instead of throwing.
        val parsed: Result2 = try {
            val url1 = URL(url)
            Success(url1)
        } catch (e: Exception) {
            val message = e.message
            val text = message ?: "Unknown error"
            Failure(Exception(text))
        }
        return LogFlows.getOrDefault(
            LogFlows.flatMap(parsed) { parsedUrl ->
                val host = (parsedUrl as URL).host
                Success(urlClassifier.internalDomains.any { it != null && (host == it || host.endsWith(".$it")) })
            }.map { internal ->
                if (internal as Boolean) {
                    (secondary as ChatLinkHandler).onLinkClicked(url)
                } else {
                    (tertiary as ModuleRef).context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    true
                }
            },
            false
        ) as Boolean
    }

    /**
     * Kind 9: the chat's history loader with the user it places messages for. The session id is
     * fixed for the life of the instance.
     */
    constructor(loader: HistoryLoader, userId: Observable<String>) {
        kind = 9
        primary = loader
        secondary = userId
        val sessionId = UUID.randomUUID().toString()
        tertiary = sessionId
    }

    /** Each loaded page is assigned to the user and wrapped. */
    @Suppress("UNCHECKED_CAST")
    fun wrapObservable(source: Single<out List<ChatMessage>>): Single<LoadedMessages> {
        val userId = secondary as Observable<String>
        val combiner = MessagesCombiner.COMBINER
        val zipped = source.zipWith(userId.firstOrError()) { messages, user -> combiner.apply(messages, user) }
        val mapper = MessagesCombiner.WRAPPER
        return zipped.map { mapper.apply(it) }
    }

    /* The app kinds below wait for the types they name, which exist nowhere yet: kind 8 (O.j_2 and its w/q), kind 2's v() (D0.P_2), kind 10 (the fixed chat message:
       Q.d_2; app.chat.HardcodedHistoryLoader meanwhile)
       and the health-check listener (ai.milera.sdk.managementhub.o).
    /**
     * The listener is registered and its job started during construction.
     */
    constructor(client: O.j_2) {
        kind = 8
        primary = client
        secondary = P3.d_2()
        val listener = C5.q(this, 6)
        val job = O.i_2(client, listener, null)
        G5.C_2.r(client.a, null, null, job, 3)
    }


    constructor(hardcodedMessageProvider: Q.d_2, messageText: String, date: Date?) {
        kind = 10
        primary = hardcodedMessageProvider
        secondary = messageText
        tertiary = date
    }




    override fun v(): N.g_2 {
        return tertiary as D0.P_2
    }

    /**
     * The provider is stored after the job is launched. v() returns it from then on.
     */
    override fun w(listener: W_2) {
        val client = primary as O.j_2
        val provider = D0.P_2(client, listener)
        val callback = B0.g_2(provider, 15)
        val task = D0.p(14, client, callback)
        val job = O.c_2(client, task, null)
        G5.C_2.r(client.a, null, null, job, 3)
        tertiary = provider
    }

    override fun q(): io.reactivex.rxjava3.core.e_2 {
        val path = secondary as P3.d_2
        return E3.n_2(path)
    }

    override fun onUpdate(operation: HealthCheck, message: String) {
    }

    /**
     * A check's start is forwarded only while a transport exists and the internet is reachable.
     * onComplete, by contrast, is always forwarded.
     */
    override fun onStart(healthCheck: HealthCheck) {
        val hub = primary as ai.milera.sdk.managementhub.o
        val wixiNetworkTransport: WixiNetworkTransport = hub.b
        if (wixiNetworkTransport.hasTransport() && wixiNetworkTransport.isInternetReachable()) {
            hub.c.onStart(healthCheck)
            if (healthCheck is IspInfoCheck) healthCheck.logExternal(hub.h + " started. Awaiting its completion...")
        }
    }

    override fun onComplete(healthCheck: HealthCheck) {
        val hub = primary as ai.milera.sdk.managementhub.o
        // The ISP results are stored in the two holders before hub.c.onComplete runs, so the
        // listener can read them.
        if (healthCheck is IspInfoCheck) {
            healthCheck.logExternal(hub.h + " done. Now obtaining latencies")
            (secondary as kotlin.jvm.internal.t).l = healthCheck.dnsLatencyConfig
            (tertiary as kotlin.jvm.internal.t).l = healthCheck.ispGeoIpResponse
        }
        hub.c.onComplete(healthCheck)
    }

    */
}
