package app.provision

import app.retry.CallableSource
import app.retry.Completable
import app.retry.Result2
import app.retry.Success
import app.tasks.Task
import com.renratro.titan.user.AcceptedContract
import java.util.concurrent.Executor

/** Hands out the provisioning task's result; [force] asks for a fresh one. */
interface TaskProvider {
    fun provide(force: Boolean): Result2
}

/** Kind 1 hands a provisioned value to the captured callback and goes on with it; others apply the step. */
@Suppress("UNCHECKED_CAST")
class ProvisionStep(val kind: Int, val step: Function1<*, *>) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        1 -> {
            (step as (Any?) -> Any?).invoke(value)
            Success(value)
        }
        else -> (step as (Any?) -> Any?).invoke(value)
    }
}

/** Where an accepted contract goes: sent on the service's [executor], then confirmed. */
interface ContractService {
    val executor: Executor
    fun accept(contract: AcceptedContract): Result2
    fun confirm(value: Any?): Completable
}

/** The contract flow's owner: its [service] and who hears of a confirmed contract. */
class OptionChainManager(val service: ContractService, val onConfirmed: (Any?) -> Any?)

/** Sends the accepted contract to the service (SwitchTask2 kind 1's first task). */
class ContractStep(val kind: Int, val service: ContractService, val contract: AcceptedContract) : () -> Any? {
    override fun invoke(): Any? = service.accept(contract)
}

/** Tells the manager of the confirmed contract and goes on with it. */
class ContractCallback(val manager: OptionChainManager, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        manager.onConfirmed(value)
        return Completable(CallableSource { Success(value) })
    }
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
