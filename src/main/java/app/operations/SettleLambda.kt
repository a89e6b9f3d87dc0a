package app.operations

import app.retry.Success
import app.performance.CleaningListener

/**
 * Two-step settle: kind 0 waits for the owner's pending work, then schedules a kind 1 instance
 * that settles the handler.
 */
class SettleLambda private constructor(
    val kind: Int,
    val handler: CleaningListener,
    val owner: ActionContext
 ) : Function1<Any, Any> {

    /**
     * Argument order picks the kind: owner first gives kind 0.
     */
    constructor(owner: ActionContext, handler: CleaningListener) : this(0, handler, owner)

    constructor(handler: CleaningListener, owner: ActionContext) : this(1, handler, owner)

    override fun invoke(obj: Any): Any {
        val unit = obj as Unit
        return when (kind) {
            // Waits for everything pending, then settles the handler.
            0 -> {
                val ctx = owner
                // Takes a snapshot so work added while waiting is not included in this wait.
                val resolved = ctx.executor.awaitAll(ActionContext.snapshot(ctx.pending))
                val task = SettleLambda(handler, ctx)
                // Runs on completion whatever the outcome, so the handler is settled even if
                // pending work failed.
                resolved.onComplete.invoke(task)
                Unit
            }
            else -> {
                val settled = Unit
                handler.invoke(Success(settled))
                owner.tracker.mark("settleAll")
                settled
            }
        }
    }
}
