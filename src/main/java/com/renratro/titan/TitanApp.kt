package com.renratro.titan

import app.util2.LogFlows

// (joins with its module) import D0.ResultMapper

import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import app.retry.TraceMark

// (joins with its module) import K6.HttpResponseMessage

// (joins with its module) import M.ExecutorScheduler

// (joins with its module) import S4.AuthSession

import app.json.decode.ServiceRegistry
import telemetry.ReportDispatcher
// (joins with its module) import V.FeatureMapper
// (joins with its module) import V.SlotsCallback
// (joins with its module) import V.SlotsLazyProvider
// (joins with its module) import V.SlotsLazyValue
// (joins with its module) import V.UserDataAccessor
import app.json.decode.AuthComponent
import app.json.decode.ListOfPermissionsFactory
import app.permissions.PermissionStore
import app.permissions.PermissionsAdapter
import app.provision.FunctionAdapter

import android.os.Build
import app.json.decode.RootComponent
import app.performance.SchemeRoutes
import bridge.SerialDispatcher
import com.renratro.titan.launch.LaunchModule
import com.squareup.moshi.Moshi
import app.device.DeviceInfo
import app.chat.ChatDependencies
import android.content.Context
import app.json.decode.AppComponent
import app.json.decode.AppComponents
import startup.StartupModule
import app.json.decode.ProvisionSettings
import app.lola.auth.LolaAuthClient
import app.lola.auth.LolaLoginRepository
import app.provision.AuthEnvironment
import app.provision.AuthNetworkManager
import app.provision.DeviceBaseInfo
import app.provision.NetworkContext
import app.provision.ProvisionClient
import app.provision.ProvisionController
import app.retry.Completable
import network.NetworkClient
import okhttp3.OkHttpClient
import provisioning.ProvisionWorkflow
import sessions.AuthSession
import storage.TokenStorage
import tasks.TaskRunner
import app.messaging2.PushNotificationModule
import com.google.firebase.messaging.FirebaseMessaging
import com.renratro.titan.activity.KDDIMainActivity
import com.renratro.titan.messaging.MessagingComponent
import app.json.decode.ChatFactories
import app.json.decode.ConnectSettings
import app.json.decode.DomainList
import app.json.decode.FactoryProvider
import app.json.decode.MessageTracker
import app.json.decode.ModuleRef
import cache.RequestCache
import chat.ChatEnvironment
import com.renratro.titan.chat.history.ArchHistoryBackend
import java.net.URI
import network.LoggingRouter
import app.json.decode.ConnectivityMonitor
import app.json.decode.NetworkingEnvironment
import app.json.decode.UserDataStore
import app.logging.LogBridge
import app.util.StringDecoder
import com.google.firebase.analytics.FirebaseAnalytics
import app.json.decode.ModelJsonDecoder
import app.json.decode.PermissionChecker
import app.json.decode.ResponseSerializer
import app.performance.Storage
import login.ForwardingLoginManager
import modules.BridgeModule
import parsing.MoshiProvider
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import app.boot.BootStorage
import app.boot.LegacyStorageSetup
import app.boot.StorageV1Setup
import app.boot.StorageV2Setup
import app.json.decode.AutoDiagnosticSuiteDecoder
import app.json.decode.BootProfileHandler
import app.json.decode.BootStorageVersionError
import app.json.decode.HandlerHolder
import app.http.HttpResponseMessage
import app.net.probe.Logger2
import app.json.decode.PermissionRequirement
import app.performance.SchemeDemultiplexer
import com.renratro.diag.execution.Schedulers
import transport.TransportEventBinding
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import com.renratro.titan.chat.ChatCapabilities

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedHashSet
import java.util.concurrent.Executors


class TitanApp : MultiDexApplication(), MessagingComponent.Owner {

    companion object {
        const val defaultMode = 0
    }

    override lateinit var component: RootComponent

    lateinit var sessionComponent: Any

    var startupDeps: Logger2? = null

    override fun onCreate() {
        // Forces light mode for the whole app. This is set before super.onCreate and before any
        // activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate()
        // This trace section is paired with the end call near the bottom of onCreate. Any
        // exception thrown before that call leaves the section open.
        TraceMark.begin(TraceMark.appOnCreate)
        TraceMark.mark("Application Start")

        // The obfuscated graph, its names pointed at the tree's classes. The parts whose classes are
        // not in the build yet stay in comments, each saying what it waits for; where such a part
        // builds a module the app needs, the module is built as the build has it now, next to it.
        val loggedOut = PermissionChecker(this)
        // S4.AuthSession(28, false) is the permission requester: the host activity asks through it.
        val startupSession = PermissionsAdapter(loggedOut)
        val logger = Logger2(this)
        val bootStorage = logger.bootStorage as BootStorage
        val applicationIdStorage = logger.applicationIdStorage as UserDataStore
        val deviceIdentifierProvider = logger.deviceIdentifierProvider as PermissionChecker
        // Chooses the storage setup that matches the persisted storage version
        val initResult: Result2 = try {
            // Reading the version may throw. The catch below treats any exception here as a legacy
            // install rather than letting startup fail.
            val storageVersion = bootStorage.read("storageVersion").value() as String?
            if (storageVersion.isNullOrEmpty()) {
                Success(LegacyStorageSetup(applicationIdStorage))
            } else if (storageVersion == "1") {
                Success(StorageV1Setup())
            } else if (storageVersion == "2") {
                Success(StorageV2Setup(bootStorage, applicationIdStorage, deviceIdentifierProvider))
            } else {
                // A version other than "1" or "2" becomes a Failure, which goes to mapFailure
                // further down instead of throwing.
                Failure(BootStorageVersionError.INSTANCE)
            }
        } catch (ex: Exception) {
            // Reading errors fall back to the legacy setup, so onCreate carries on.
            Success(LegacyStorageSetup(applicationIdStorage))
        }
        // The two storage steps run in order. The second is chained with flatMap, so it depends on
        // the result of the first.
        LogFlows.flatMap(initResult.map(BootProfileHandler(logger, 0)), BootProfileHandler(logger, 1))
            .map(StartupCallback(27))
            .mapFailure(StartupCallback(28))
            /* (left out: ResultMapper kind 4 rethrows the failure, so an unknown storage version would
               end the start, which the mapFailure above only logs)
            .handle(ResultMapper(4))
            */

        val userData = logger.applicationIdStorage as UserDataStore
        // These three are lazy, but the casts below read them. As a result gson and moshi are
        // built during onCreate, and moshiWithRfc3339Date is built where it is first cast further
        // down.
        val gson by lazy(FactoryProvider(0))
        val moshi by lazy(FactoryProvider(1))
        val moshiWithRfc3339Date by lazy(FactoryProvider(2))
        // Two serializers wrap the same moshi instance. Each one then gets its own
        // ModelJsonDecoder or ResponseSerializer, told apart by the number passed in.
        val decoderJson = MoshiProvider(moshi as Moshi)
        val serializerJson = MoshiProvider(moshi as Moshi)
        /* (waits for V.JsonBinding, which exists nowhere; gson is read by nothing else)
        val gsonBinding = V.JsonBinding(gson as R2.f_2)
        */
        // Only the first line of www/VERSION is used. A missing or unreadable asset gives
        // "unknown".
        val webVersion = try {
            val reader = BufferedReader(InputStreamReader(assets.open("www/VERSION")))
            val line = reader.readLine()
            reader.close()
            line
        } catch (e: Exception) {
            "unknown"
        }
        val appConfig = DeviceInfo(
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            // Built from the version "7.1", the build number 155 in parentheses, and a decoded
            // suffix.
            "${"7.1"}(${155}) ${StringDecoder.decode("13_edKDD eoslrerI pa")}",
            // If the file is empty, readLine returns null and "unknown" is used.
            webVersion ?: "unknown"
        )

        val analytics = FirebaseAnalytics.getInstance(this)
        val errorFactory = LogBridge(appConfig, analytics, userData, ModelJsonDecoder(decoderJson, 17))
        val eventLogger = errorFactory.logger
        val defaultServices = NetworkingEnvironment.defaultServices
        val appComponent = AppComponent(
            defaultServices,
            userData,
            errorFactory.logger,
            ResponseSerializer(serializerJson, 15),
            ModelJsonDecoder(decoderJson, 19),
            ModelJsonDecoder(decoderJson, 4)
        )

        // One single-thread executor backs all three schedulers, so their tasks run one at a time
        // in submission order.
        val executor = Executors.newSingleThreadExecutor()
        /* (waits for M.ExecutorScheduler = RxJava's Schedulers.from(executor), read only by the
           parts that wait below, and M.AuthComponent (exec2, exec3), which has no counterpart yet:
           app.json.decode.AuthComponent is the user manager module below, of another shape)
        val exec1 = ExecutorScheduler(executor)
        val exec2 = ExecutorScheduler(executor)
        val exec3 = ExecutorScheduler(executor)
        val authComponent = M.AuthComponent(exec2, exec3)
        */
        val commandHolder = HandlerHolder().also { holder ->
            with(HandlerThread("command.thread")) {
                start()
                val handler = Handler(looper)
                holder.handler = handler
            }
        }
        // J1.ValueHolder is startup.StartupModule (app, handlerHolder, then ActivityFactory's lazies).
        val sessionHolder = StartupModule(0).also { holder ->
            holder.app = this
            holder.handlerHolder = commandHolder
            /* (V.SessionLazyProvider = ActivityFactory, whose starters and channel factory exist nowhere)
            holder.third = lazy(V.SessionLazyProvider(holder, 0))
            holder.fourth = lazy(V.SessionLazyProvider(holder, 1))
            holder.fifth = lazy(V.SessionLazyProvider(holder, 2))
            */
        }

        val fcm = FirebaseMessaging.getInstance()
        // Turns on FCM delivery metrics export to BigQuery for this app.
        fcm.setDeliveryMetricsExportToBigQuery(true)

        /* (waits for Y.NotificationPermissions and S4.AuthSession's kind 7, the notification asker
           over the requester, which exist nowhere; only Y.PushNotificationModule's shape reads it)
        // Android 13 (TIRAMISU) and later need a runtime notification permission, so a different
        // implementation is chosen on those versions.
        val notificationPermissions: Y.NotificationPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AuthSession(7, this, startupSession)
            } else {
                LoggedOutResult(this)
            }
        */
        // This lock is shared by a5Component and permissionsModule, so work guarded by "hekasdk"
        // in either one is mutually exclusive.
        val hekaLock = ExclusiveLock("hekasdk")
        // The telemetry registry (A5Component): q5.RequestDispatcher is the report dispatcher over the
        // device's brand, F4.BindingCallback the JSON encoder.
        val a5Decoder = ModelJsonDecoder(decoderJson, 23)
        val a5Component = ServiceRegistry(this, hekaLock, ReportDispatcher(Build.BRAND), loggedOut, a5Decoder, SchemeRoutes.telemetryEncoder)
        val userManagerLock = ExclusiveLock("userManager")
        /* (waits for H.AppCallback and K6.HttpResponseMessage's (context, auth, logger) shape, which
           have no counterpart yet; NetworkingEnvironment has no (settings) constructor)
        val appCallback = H.AppCallback(this, 0)
        val defaultAuth = NetworkingEnvironment.defaultAuth
        val httpModule = HttpResponseMessage(applicationContext, defaultAuth, errorFactory.logger as m2.AppLogger)
        val networkingEnvironment = NetworkingEnvironment(httpModule.settings as d1.HttpSettings)
        */
        val permissionsDecoder = ModelJsonDecoder(decoderJson, 5)
        val permissionsMapper = ChainedCallback({ permissionsDecoder.invoke(it as String) }, AutoDiagnosticSuiteDecoder.DECODER, 4)
        val permissionsSerializer = ResponseSerializer(serializerJson, 18)
        val permissionsModule = HttpResponseMessage(this, hekaLock, loggedOut, permissionsMapper, permissionsSerializer)

        /* (another version's chat graph, kept out (README): RouterComponent's store fields,
           m0.ResponseCache, H.AppCallback, N.SessionStore and ChatModule's message store exist
           nowhere; the chat's startupDeps are built below instead)
        val primaryStore = appComponent.primaryStore.value as network.DataStore
        val secondaryStore = appComponent.secondaryStore.value as network.DataStore
        val tertiaryStore = appComponent.tertiaryStore.value as network.DataStore
        val environment = networkingEnvironment.environment
        val decoder6 = ModelJsonDecoder(decoderJson, 6)
        val decoder21 = ModelJsonDecoder(decoderJson, 21)
        val decoder12 = ModelJsonDecoder(decoderJson, 12)
        val decoder11 = ModelJsonDecoder(decoderJson, 11)
        val decoder10 = ModelJsonDecoder(decoderJson, 10)
        val historyCache = m0.ResponseCache("archGetHistoryResponse", ModelJsonDecoder(decoderJson, 3), eventLogger)
        val createChannelCache = m0.ResponseCache("archCreateChannelV3Response", ModelJsonDecoder(decoderJson, 1), eventLogger)
        val channelCache = m0.ResponseCache("archGetChannelResponse", ModelJsonDecoder(decoderJson, 2), eventLogger)
        val chatModule = RouterComponent(
            this,
            primaryStore,
            secondaryStore,
            tertiaryStore,
            userData,
            environment,
            decoder6,
            decoder21,
            decoder12,
            decoder11,
            decoder10,
            historyCache,
            createChannelCache,
            channelCache,
            appCallback
        )

        val chatLogger = errorFactory.logger
        val rfcDecoderJson = MoshiProvider(moshiWithRfc3339Date as Moshi)
        val rfcDecoder = ModelJsonDecoder(rfcDecoderJson, 15)
        val rfcSerializerJson = MoshiProvider(moshiWithRfc3339Date as Moshi)
        val rfcSerializer = ResponseSerializer(rfcSerializerJson, 5)
        // Reading the Lazy's value builds the store now. The later read of sessionHolder.fifth
        // returns the same cached instance.
        val sessionStore = (sessionHolder.fifth as Lazy<*>).value as N.SessionStore
        val chatConfig = ChatModule(this, chatModule, chatLogger, rfcDecoder, rfcSerializer, sessionStore)
        */

        val factoryDecoder9 = ModelJsonDecoder(decoderJson, 9)
        val factoryDecoder20 = ModelJsonDecoder(decoderJson, 20)
        val factoryDecoder10 = ModelJsonDecoder(decoderJson, 10)
        val capabilitySet = LinkedHashSet<String>()
        // Whether "connect" is added depends on chatConfig, so chatConfig must exist before the
        // capability set is built.
        // (chatConfig = ChatModule waits; its connectEnabled is isAndroidNougatOrLater)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            capabilitySet.add("connect")
        }
        val capabilities = ChatCapabilities(capabilitySet)
        val serviceFactory = LaunchModule(this, factoryDecoder9, factoryDecoder20, factoryDecoder10, capabilities)
        val startupClient = serviceFactory.createClient()
        val startupSerializer = ResponseSerializer(serializerJson, 6)
        val startupLogger = Logger2(startupSerializer, loggedOut, startupClient)
        val deviceClient = serviceFactory.createClient()
        val deviceDecoder = ModelJsonDecoder(decoderJson, 13)
        val deviceModule = AppComponents(this, sessionHolder, loggedOut, deviceClient, deviceDecoder)
        val diagnosticsSerializer = ResponseSerializer(serializerJson, 1)
        val diagnosticsComponent = ConnectivityMonitor(this, loggedOut, diagnosticsSerializer)

        val ndsContext = applicationContext
        val ndsSerializer12 = ResponseSerializer(serializerJson, 12)
        val ndsSerializer14 = ResponseSerializer(serializerJson, 14)
        val ndsSerializer13 = ResponseSerializer(serializerJson, 13)
        val ndsModule = TransportEventBinding()
        ndsModule.transportName = userData
        ndsModule.logSource = ndsSerializer12
        ndsModule.eventCode = ndsSerializer14
        ndsModule.encodedPayload = ndsSerializer13
        ndsModule.eventMillis = Schedulers.shared()
        ndsModule.productId = ExclusiveLock("NDSService")
        /* (the NDS services are made by host in SchemeRoutes' nds route over this ndsModule,
           SpeedTestFactory kinds 0-2; TransportEventBinding has no permissionEntry, client,
           repository or service slots: its entry, PermissionRequirement(2), is in the list below)
        ndsModule.permissionEntry = PermissionRequirement(2)
        ndsModule.client = lazy(SpeedTestFactory(ndsModule, ndsContext, 0))
        ndsModule.repository = lazy(SpeedTestFactory(ndsModule, ndsContext, 1))
        ndsModule.service = lazy(SpeedTestFactory(ndsModule, ndsContext, 2))
        */

        // The final list order is: NDS entry, diagnostics, device, permissions module entries,
        // then telemetry. Each step below adds its entry in front of the list. The permission
        // manager takes it. (A5Component's telemetryModule = ServiceRegistry.contextProvider.)
        val telemetryEntries: List<Any?> = listOf(a5Component.contextProvider.value)
        val withPermissionsModule = permissionsModule.permissionEntries() + telemetryEntries
        val withDeviceModule = listOf(deviceModule.permissionEntry) + withPermissionsModule
        val withDiagnostics = listOf(diagnosticsComponent.permissionEntry) + withDeviceModule
        val permissionEntries = listOf(PermissionRequirement(2)) + withDiagnostics
        val sharedPreferences = getSharedPreferences("AskedPermissions", 0)
        val askedDecoder = ModelJsonDecoder(decoderJson, 22)
        val askedCallback = StartupCallback(15)
        val askedMapper = ChainedCallback({ askedDecoder.invoke(it as String) }, askedCallback, 4)
        val grantedCallback = StartupCallback(16)
        val grantedAdapter = FunctionAdapter(12, grantedCallback)
        val permissionMapper = ListOfPermissionsFactory
        @Suppress("UNCHECKED_CAST")
        val grantedChain = ChainedCallback(grantedAdapter, permissionMapper as (Any?) -> Any?, 4)
        val grantedSerializer = ResponseSerializer(serializerJson, 19)
        val grantedMapper = ChainedCallback(grantedChain, grantedSerializer, 5)
        val deniedDecoder = ModelJsonDecoder(decoderJson, 16)
        val deniedCallback = StartupCallback(14)
        val deniedMapper = ChainedCallback({ deniedDecoder.invoke(it as String) }, deniedCallback, 4)
        val permissionManager = PermissionStore(
            sharedPreferences,
            permissionEntries,
            askedMapper,
            grantedMapper,
            deniedMapper,
            startupSession
        )

        /* (waits for M0.ComponentSlots, D0.FunctionAdapter, D0.ContextModuleProvider = SwitchTask2,
           V.ContextLazyProvider, SlotsLazyProvider, V.StateCallback = TouchScreenConfigMapper's
           shape, q2.ErrorFactory's 4-argument shape, V.JsonBinding, K6.HttpResponseMessage's
           (context, holder, chain) shape and sessionHolder; SchemeRoutes builds the manual
           diagnostics, touch-screen, battery and audio playback routes meanwhile)
        val sharedState = TestSession
        val settingsContext = applicationContext
        val settingsDecoder = ModelJsonDecoder(decoderJson, 14)
        val featureMapper = UIDiagnosticResponseFactory
        val featureAdapter = D0.FunctionAdapter(12, featureMapper)
        val featureSerializer = ResponseSerializer(serializerJson, 20)
        val featureChain = ChainedCallback(featureAdapter, featureSerializer, 5)
        val settingsSlots = M0.ComponentSlots()
        settingsSlots.first = settingsDecoder
        settingsSlots.second = featureChain
        settingsSlots.third = (sessionHolder.fourth as Lazy<*>).value as J.SessionManager
        settingsSlots.fourth = lazy(V.ContextLazyProvider(settingsContext, 0))
        settingsSlots.fifth = lazy(V.ContextLazyProvider(settingsContext, 1))
        // Slot providers receive settingsSlots itself, so they can read the other slots when they
        // are first resolved.
        settingsSlots.sixth = lazy(D0.ContextModuleProvider(6, settingsContext, settingsSlots))
        settingsSlots.seventh = lazy(SlotsLazyProvider(settingsSlots, 0))
        settingsSlots.eighth = lazy(SlotsLazyProvider(settingsSlots, 1))
        settingsSlots.ninth = lazy(SlotsLazyProvider(settingsSlots, 2))
        val enabledDecoder = ModelJsonDecoder(decoderJson, 24)
        val enabledCallback = TouchScreenConfigMapper(sharedState, 1)
        val enabledMapper = ChainedCallback(enabledDecoder, enabledCallback, 4)
        val disabledDecoder = ModelJsonDecoder(decoderJson, 18)
        val disabledCallback = TouchScreenConfigMapper(sharedState, 0)
        val disabledMapper = ChainedCallback(disabledDecoder, disabledCallback, 4)
        val sessionFeatureAdapter = D0.FunctionAdapter(12, featureMapper)
        val sessionFeatureSerializer = ResponseSerializer(serializerJson, 20)
        val sessionFeatureChain = ChainedCallback(sessionFeatureAdapter, sessionFeatureSerializer, 5)
        val sessionFactory = ErrorFactory(serviceFactory, enabledMapper, disabledMapper, sessionFeatureChain)
        val pageDecoder = ModelJsonDecoder(decoderJson, 7)
        val pageCallback = StartupCallback(13)
        val pageChain = ChainedCallback(pageDecoder, pageCallback, 5)
        val pageBinding = V.JsonBinding(pageChain, 27)
        // Assigning this lateinit field here means reading sessionComponent before onCreate
        // reaches this point throws UninitializedPropertyAccessException.
        sessionComponent = sessionFactory

        val sessionContext = applicationContext
        val contextMapper = PlaybackResultFactory
        val contextAdapter = D0.FunctionAdapter(12, contextMapper)
        val contextSerializer = ResponseSerializer(serializerJson, 16)
        val contextChain = ChainedCallback(contextAdapter, contextSerializer, 5)
        val sessionHttpModule = HttpResponseMessage(sessionContext, sessionHolder, contextChain)
        val chatRepository = chatModule.chatRepository.value as telemetry.ChatRepository
        val notificationSession = AuthSession(notificationPermissions, chatRepository)
        // This is the same Lazy as sessionStore above, so it returns the identical instance.
        val pushSessionStore = (sessionHolder.fifth as Lazy<*>).value as N.SessionStore
        val pushSerializer11 = ResponseSerializer(serializerJson, 11)
        val pushSerializer10 = ResponseSerializer(serializerJson, 10)
        val pushSerializer9 = ResponseSerializer(serializerJson, 9)
        val pushModule = Y.PushNotificationModule(
            this,
            notificationSession,
            fcm,
            authComponent,
            exec2,
            exec1,
            pushSessionStore,
            pushSerializer11,
            pushSerializer10,
            pushSerializer9
        )
        */
        // The push module as the build has it (Y.PushNotificationModule's shape waits above): the
        // push policy drops a chat message the chat screen has shown.
        val messageTracker = MessageTracker()
        val pushModule = PushNotificationModule(this, KDDIMainActivity::class.java.name, fcm, executor, messageTracker,
            ResponseSerializer(serializerJson, 11), ResponseSerializer(serializerJson, 10), ResponseSerializer(serializerJson, 9))
        // The chat's startupDeps (ChatConfig = ChatModule waits above): Connect settings over the
        // networking component's chat router.
        val chatEnvironment = ChatEnvironment(
            URI(System.getProperty("chat.history.url", getString(R.string.chat_history_url))),
            URI(System.getProperty("chat.channel.url", getString(R.string.chat_channel_url)))
        )
        val chatRouter = appComponent.chatModule.value as LoggingRouter
        val rfcJson = MoshiProvider(moshiWithRfc3339Date as Moshi)
        val chatSettings = ConnectSettings(
            { userData.readProvisionIdentifiers() is Success },
            this,
            ChatFactories(
                lazy { ChatDependencies(chatEnvironment, chatRouter, userData, RequestCache(), RequestCache()) },
                lazy { ArchHistoryBackend(chatEnvironment, chatRouter, userData, ModelJsonDecoder(decoderJson, 3)) }
            ),
            messageTracker,
            errorFactory.logger,
            ModelJsonDecoder(rfcJson, 15),
            ResponseSerializer(rfcJson, 5)
        )
        startupDeps = Logger2(ModuleRef(this, 0).also { it.settings = chatSettings }, FactoryProvider(6).invoke() as DomainList, null)

        /* (UserManagerModule = AuthComponent below: its arguments in this order are the lock, the
           ProvisionClient (D0.ChatService, here the provisioning client), the user store, the
           LoginManager (D0.ServiceClient, here the lola repository), the LoginHandler
           (D0.RequestInterceptor, the forwarding login manager) and the scheduler (RxJava's
           Schedulers.from(executor)); J1.ValueHolder and V.JsonBinding have no counterpart)
        val chatConfigBinding = V.JsonBinding(chatConfig, 0)
        val userManagerLogger = errorFactory.logger
        val userManagerHolder = J1.ValueHolder(0)
        userManagerHolder.first = this
        userManagerHolder.second = chatConfigBinding
        userManagerHolder.third = exec3
        userManagerHolder.fourth = userManagerLogger
        // Wrapped in lazy, so the value is created only when something first reads this slot.
        userManagerHolder.fifth = lazy(FactoryProvider(6))
        val chatService = chatModule.chatService.value as D0.ChatService
        val serviceClient = (httpModule.client as Lazy<*>).value as D0.ServiceClient
        val interceptor = httpModule.interceptor as D0.RequestInterceptor
        */
        // The user manager over the sign-in (the lola client; logins go to the resumed activity
        // through the forwarding login manager) and the provisioning backend at `provision.url`.
        val forwardingLoginManager = ForwardingLoginManager()
        val loginRepository = LolaLoginRepository(
            AuthSession(LolaAuthClient(this, AuthEnvironment(System.getProperty("lola.client.id", packageName)))),
            TokenStorage(getSharedPreferences("lola", Context.MODE_PRIVATE)), object : TaskRunner {}, forwardingLoginManager)
        val provisionEnvironment = ProvisionSettings.environment
        val provisionController = ProvisionController(NetworkClient(OkHttpClient()), ModelJsonDecoder(decoderJson, 6))
        val provisionClient = ProvisionClient(
            AuthNetworkManager(provisionEnvironment, provisionController, ModelJsonDecoder(decoderJson, 21), userData),
            NetworkContext(provisionEnvironment, provisionController, ModelJsonDecoder(decoderJson, 21), ModelJsonDecoder(decoderJson, 6),
                Completable { null }, DeviceBaseInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.DEVICE)))
        val userSerializer0 = ResponseSerializer(serializerJson, 0)
        val userSerializer8 = ResponseSerializer(serializerJson, 8)
        val userSerializer3 = ResponseSerializer(serializerJson, 3)
        val userSerializer2 = ResponseSerializer(serializerJson, 2)
        val userSerializer7 = ResponseSerializer(serializerJson, 7)
        val userSerializer17 = ResponseSerializer(serializerJson, 17)
        val userDecoder8 = ModelJsonDecoder(decoderJson, 8)
        val userDecoder0 = ModelJsonDecoder(decoderJson, 0)
        val userManagerModule = AuthComponent(
            userManagerLock,
            provisionClient,
            userData,
            loginRepository,
            forwardingLoginManager,
            io.reactivex.rxjava3.schedulers.Schedulers.from(executor),
            userSerializer0,
            userSerializer8,
            userSerializer3,
            userSerializer2,
            userSerializer7,
            userSerializer17,
            userDecoder8,
            userDecoder0
        )

        /* (waits for V.ExecutorMapper = DeepLinksResponseFactory's adapter D0.FunctionAdapter,
           J1.ValueHolder and V.ExecutorLazyProvider; the deep links are the dispatcher below)
        val executorMapper = DeepLinksResponseFactory
        val executorAdapter = D0.FunctionAdapter(12, executorMapper)
        val executorSerializer = ResponseSerializer(serializerJson, 4)
        val executorChain = ChainedCallback(executorAdapter, executorSerializer, 5)
        val executorHolder = J1.ValueHolder(0)
        executorHolder.first = executor
        executorHolder.second = executorChain
        executorHolder.third = lazy(V.ExecutorLazyProvider(executorHolder, 0))
        executorHolder.fourth = lazy(V.ExecutorLazyProvider(executorHolder, 1))
        executorHolder.fifth = lazy(V.ExecutorLazyProvider(executorHolder, 2))
        */
        val executorHolder = SerialDispatcher(executor)

        val chatServiceSet = LinkedHashSet<String>()
        // This rebuilds the same capability set as above, using the same connectEnabled check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chatServiceSet.add("connect")
        }
        val chatServiceCapabilities = ChatCapabilities(chatServiceSet)
        // The JSON adapter comes from the moshi instance inside serializerJson, so it shares that
        // instance's configuration.
        val capabilitiesAdapter = serializerJson.moshi.adapter(ChatCapabilities::class.java)
        val capabilitiesJson: Result2 = try {
            val json = capabilitiesAdapter.toJson(chatServiceCapabilities)
            // A null result from toJson is treated as a Failure, not as an empty value.
            if (json != null) {
                Success(json)
            } else {
                Failure(NullPointerException())
            }
        } catch (e: Exception) {
            Failure(e)
        }
        // Any encoding failure, including a null result, turns into the literal "[]". This keeps
        // chatServices always a string.
        val chatServices = LogFlows.getOrDefault(capabilitiesJson, "[]")
        val startupConfig = mapOf("chatServices" to chatServices)
        val schemeRoutes = SchemeRoutes(this, serializerJson, executorHolder, diagnosticsComponent.networkStatus.value as Storage,
            appComponent, errorFactory, userManagerModule.sessionLazy.value, pushModule, serviceFactory.launcher(), serviceFactory.route(),
            permissionsModule, ndsModule, deviceModule, a5Component, permissionManager)
        // Arguments whose modules wait above are null.
        val appDependencies = Logger2(
            appComponent,
            a5Component,
            pushModule,
            serviceFactory,
            permissionManager,
            userManagerModule,
            permissionsModule,
            errorFactory,
            null, // settingsSlots
            null, // sessionFactory
            null, // pageBinding
            null, // sessionHttpModule
            deviceModule,
            ndsModule,
            diagnosticsComponent,
            startupLogger,
            executorHolder,
            startupConfig,
            schemeRoutes
        )

        /* (waits for A2.TaskRunner, M0.ComponentSlots and its lazy providers = ProviderFactory,
           helper E2, M.DisposableFactory/DisposableTracker, D0.TrackedFactory, B0.TrackerCallback
           and SlotsCallback; the bridge module below stands in for the slots)
        val scheduler = Schedulers.shared()
        val taskLogger = errorFactory.logger
        val taskRunner = A2.TaskRunner(scheduler, taskLogger)
        val runtimeSlots = M0.ComponentSlots()
        runtimeSlots.first = appDependencies
        runtimeSlots.second = taskRunner
        runtimeSlots.third = lazy(FactoryProvider(4))
        // The handler is only set once the command thread has started, so it is available by the
        // time this slot is read.
        runtimeSlots.fourth = commandHolder.handler
        // The callback holds runtimeSlots, so it can reach slots that are assigned after this
        // line.
        runtimeSlots.fifth = SlotsCallback(runtimeSlots, 1)
        val trackerLazy = lazy(FactoryProvider(5))
        runtimeSlots.sixth = trackerLazy
        runtimeSlots.seventh = lazy(ProviderFactory(runtimeSlots, 0))
        // The lazy is read immediately, so the factory is built now, while the seventh slot is
        // already set and the eighth and ninth are not yet set.
        val disposableFactory = lazy(ProviderFactory(runtimeSlots, 1)).value as M.DisposableFactory
        // Both reads of trackerLazy return the same cached tracker. The same instance is also
        // stored in the sixth slot.
        val tracker = trackerLazy.value as M.DisposableTracker
        runtimeSlots.eighth = D0.TrackedFactory(13, disposableFactory, tracker)
        val callbackTracker = trackerLazy.value as M.DisposableTracker
        runtimeSlots.ninth = B0.TrackerCallback(callbackTracker, 13)
        */
        @Suppress("UNCHECKED_CAST")
        val runtimeSlots = BridgeModule(appDependencies.tertiary as Lazy<SchemeDemultiplexer>, lazy { startupConfig })
        val appContext = applicationContext
        val contextLogger = Logger2(appContext)
        val userStore = userData
        // This assigns the field. The local appComponent declared earlier in onCreate hides it, so
        // this. is required here.
        this.component = RootComponent(
            runtimeSlots,
            contextLogger,
            pushModule,
            executorHolder,
            serviceFactory,
            permissionManager,
            RootComponent.Accounts(forwardingLoginManager, null, lazy { null }),
            null, // sessionFactory
            errorFactory,
            loggedOut,
            userStore,
            diagnosticsComponent
        )
        Log.i("ACME", "HELLO")
        // Ends the onCreate trace section that was started at the top.
        TraceMark.end(TraceMark.appOnCreate)
        // This section is started here and is not ended inside onCreate.
        TraceMark.begin(TraceMark.gap_appOnCreateToMainActivityOnCreate)
    }
}
