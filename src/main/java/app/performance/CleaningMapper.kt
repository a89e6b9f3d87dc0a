package app.performance

import app.channel.ActionContext
import app.channel.InvokeOnStartCancellable
import app.channel.Navigator
import app.retry.LockBusyError
import app.retry.Result2

// One class serves several permission callbacks; kind selects the behaviour.
class CleaningMapper(val handlers: CleaningHandlers, val request: ActionContext, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val request = this.request
        val handlers = this.handlers
        // Kind 0 starts the named method, kind 1 settles the given names, and every other kind
        // answers what the named consumers still need.
        when (kind) {
            0 -> {
                val method = value as CleaningStep
                return InvokeOnStartCancellable { start(method) }
            }
            1 -> {
                val names = (value as Collection<*>).toSet()
                val store = handlers.settlementStore
                // Names that no module needs are dropped.
                val known = names.intersect(store.needed()).filterIsInstanceTo(LinkedHashSet<String>())
                settle("justSettle", known)
                return Unit
            }
            else -> {
                val consumers = value as List<*>
                respond(handlers.bySet.invoke(handlers.settlementStore.pending(consumers)))
                return Unit
            }
        }
    }

    /**
     * The steps of SwitchTask kind 5, called around until that file is in the build. Parameters
     * that fail to decode fail the request.
     */
    private fun start(method: CleaningStep) {
        val store = handlers.settlementStore
        when (method) {
            CleaningStep.settleAll -> settle("settleAll", store.needed())
            CleaningStep.justSettle -> (handlers.byParameters.invoke(request.parameters) as Result2)
                .map(CleaningMapper(handlers, request, 1))
                .onFailure { Navigator.failWithException(request, it as Exception) }
            CleaningStep.allNeeded -> respond(handlers.bySet.invoke(store.needed()))
            CleaningStep.pending -> (handlers.byDeleteParameters.invoke(request.parameters) as Result2)
                .map(CleaningMapper(handlers, request, 2))
                .onFailure { Navigator.failWithException(request, it as Exception) }
        }
    }

    /** Answers the granted ones of [names] once settled; a settle already running answers busy. */
    private fun settle(owner: String, names: Set<String>) {
        handlers.settlementStore.settle(owner, names) { respond(handlers.bySet.invoke(it)) }
            .onFailure { Navigator.failWithError(request, it as LockBusyError) }
    }

    private fun respond(json: Any?) {
        (json as Result2)
            .onSuccess {
                request.setMethod(it as String)
                request.connect()
            }
            .onFailure { Navigator.failWithException(request, it as Exception) }
    }
}
