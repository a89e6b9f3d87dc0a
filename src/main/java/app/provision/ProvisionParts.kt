package app.provision

import app.tasks.Task

/** Applies the captured step to a provisioning task's value (kind 10: the chat step). */
@Suppress("UNCHECKED_CAST")
class ProvisionStep(val kind: Int, val step: Function1<*, *>) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = (step as (Any?) -> Any?).invoke(value)
}

/** Finds a route's decoder by name, else the default one. */
class RouteResolver(val routes: Map<String, Any?>, val defaultDecoder: Any?) {
    fun resolve(name: String): Any? = routes[name] ?: defaultDecoder
}

/** How the provisioning module runs. */
interface ProvisionConfig

/** The configuration every provisioning module gets. */
object DefaultConfig : ProvisionConfig

/** The provisioning module built by SwitchTask2 kind 5 over the router's registry and decoders. */
class ProvisionModule(
    val registry: Any?,
    val resolver: RouteResolver,
    val requestDecoder: Any?,
    val responseDecoder: Any?,
    val task: Task,
    val config: ProvisionConfig
)

/** What SwitchTask2 kind 5 reads of the router component to build the provisioning module. */
interface RegistryProvider {
    val registry: Any?
    val defaultDecoder: Any?
    val routes: Map<String, Any?>
    val requestDecoder: Any?
    val responseDecoder: Any?
}
