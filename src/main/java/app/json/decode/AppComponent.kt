package app.json.decode

import http.HttpEngine
import lazyinit.Flows
import lazyvalue.Memo
import logging.Logger
import network.NetworkClient
import routing.TelemetryRouter

/**
 * Holds the app's environment and user data together with its lazily built parts.
 */
class AppComponent(
    val environment: NetworkingEnvironment,
    val userData: UserDataStore,
    val logger: Logger,
    val analytics: ResponseSerializer,
    val featureFlags: ModelJsonDecoder,
    val remoteConfig: ModelJsonDecoder
) {
    /**
     * Built eagerly with userData, so it exists before any memoized module below is first read.
     */
    val userDataStoreFactory = HttpResponse(userData, 0)
    /**
     * Memoized, so ComponentInitializer case 0 runs only when the value is first read.
     */
    private val networkModule = Flows.memoize(ComponentInitializer(this, 0))
    val authModule: Memo<*>
    val diagnosticsModule: Memo<*>
    val telemetryRouter: TelemetryRouter

    init {
        // Kept local: it is read at once to build telemetryRouter and need not outlive
        // construction.
        val httpClientModule = Flows.memoize(ComponentInitializer(this, 1))
        authModule = Flows.memoize(ComponentInitializer(this, 2))
        diagnosticsModule = Flows.memoize(ComponentInitializer(this, 3))
        // Reading value here forces the HTTP client module during construction rather than lazily.
        telemetryRouter = TelemetryRouter(NetworkClient(httpClientModule.value as HttpEngine))
    }

    /**
     * Declared after init, so these are set up only after telemetryRouter exists.
     */
    val chatModule = Flows.memoize(ComponentInitializer(this, 4))
    val touchScreenModule = Flows.memoize(ComponentInitializer(this, 5))
    val fileModule = Flows.memoize(ComponentInitializer(this, 6))
    val permissionModule = Flows.memoize(ComponentInitializer(this, 7))

}
