package app.performance

import app.channel.ActionContext
import app.channel.InvokeOnStartCancellable
import app.channel.Navigator
import app.provision.SwitchTask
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
                return InvokeOnStartCancellable(SwitchTask(method, handlers, request, 5))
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
