/*
 * Holds routers, user data, environment, services and factories, and defines six memoized values
 * built from this instance. routerLazy comes from SwitchTask2 kind 5, and the five private values
 * come from RouterInitializer kinds 0 to 4. Each builder receives this component itself.
 */
package app.json.decode

import app.provision.SwitchTask2
import app.retry.ContextHelper
import com.renratro.titan.TitanApp
import factories.ServiceFactory
import lazyinit.Flows
import network.LoggingRouter

class RouterComponent(
    val app: TitanApp,
    @Suppress("unused") val noAuthRouter: LoggingRouter,
    val authRouter: LoggingRouter,
    @Suppress("unused") val responseRouter: LoggingRouter,
    val userData: UserDataStore,
    val environment: AppEnvironment,
    val serviceOne: ModelJsonDecoder,
    val serviceTwo: ModelJsonDecoder,
    val serviceThree: ModelJsonDecoder,
    val serviceFour: ModelJsonDecoder,
    @Suppress("unused") otaGoUploadService: ModelJsonDecoder,
    val factoryOne: ServiceFactory,
    val factoryTwo: ServiceFactory,
    val factoryThree: ServiceFactory,
    contextHelper: ContextHelper
) {

    /**
     * contextHelper is not stored as a property, so this is its only use. routerLazy is the only
     * memoized value that is public.
     */
    val routerLazy = Flows.memoize(SwitchTask2(5, this, contextHelper))

    /**
     * RouterInitializer kinds 0 to 4 are each used exactly once across these five fields.
     */
    private val adapterLazy = Flows.memoize(RouterInitializer(this, 0))

    private val handlerLazy = Flows.memoize(RouterInitializer(this, 1))

    private val providerLazy = Flows.memoize(RouterInitializer(this, 2))

    private val managerLazy = Flows.memoize(RouterInitializer(this, 3))

    private val clientLazy = Flows.memoize(RouterInitializer(this, 4))
}
