package app.routes

import app.channel.ActionContext
import app.retry.RetryPolicy

/** A route whose [callback] turns the request's parameters into an outcome (SwitchTask2 kind 15). */
class CleaningEntry(val callback: (Any?) -> Any?)

/** A route run through its [retry] policy (SwitchTask2 kind 19). */
class CleaningPolicy(val retry: RetryPolicy)

/** A route answered two seconds later (SwitchTask2 kind 16). */
class DelayedRoute

/** A route over one fixed [value]: a host map (SwitchTask2 kind 18) or a command (kind 20). */
class ValueRoute(val value: Any?)

/** Kind 0 answers the entry's request with the value of a success. */
class EntryAction(val entry: CleaningEntry, val route: ActionContext, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        route.setMethod(value.toString())
        return Unit
    }
}
