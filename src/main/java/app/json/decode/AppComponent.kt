package app.json.decode

import logging.Logger
import network.NetworkClient
import okhttp3.OkHttpClient
import routing.TelemetryRouter

/**
 * Holds the app's environment and user data together with its lazily built parts.
 */
class AppComponent(
    @JvmField val environment: NetworkingEnvironment,
    @JvmField val userData: UserDataStore,
    @JvmField val logger: Logger,
    @JvmField val analytics: ResponseSerializer,
    @JvmField val featureFlags: ModelJsonDecoder,
    @JvmField val remoteConfig: ModelJsonDecoder
) {
    /**
     * Built eagerly with userData, so it exists before any memoized module below is first read.
     */
    internal val userDataStoreFactory = UserDataHolder(userData, 0)
    /**
     * Memoized, so NetworkModuleFactory case 0 runs only when the value is first read.
     */
    @JvmField val networkModule = lazy(NetworkModuleFactory(this, 0))
    @JvmField val authModule: Lazy<*>
    @JvmField val diagnosticsModule: Lazy<*>
    @JvmField val telemetryRouter: TelemetryRouter

    init {
        // Kept local: it is read at once to build telemetryRouter and need not outlive
        // construction.
        val httpClientModule = lazy(NetworkModuleFactory(this, 1))
        authModule = lazy(NetworkModuleFactory(this, 2))
        diagnosticsModule = lazy(NetworkModuleFactory(this, 3))
        // Reading value here forces the HTTP client module during construction rather than lazily.
        telemetryRouter = TelemetryRouter(NetworkClient(httpClientModule.value as OkHttpClient))
    }

    /**
     * Declared after init, so these are set up only after telemetryRouter exists.
     */
    @JvmField val chatModule = lazy(NetworkModuleFactory(this, 4))
    val touchScreenModule = lazy(NetworkModuleFactory(this, 5))
    val fileModule = lazy(NetworkModuleFactory(this, 6))
    val permissionModule = lazy(NetworkModuleFactory(this, 7))

    /** The three LoggingRouters under the names TitanApp reads: without auth, with auth, logging all. */
    val primaryStore get() = diagnosticsModule
    val secondaryStore get() = chatModule
    val tertiaryStore get() = touchScreenModule

}
