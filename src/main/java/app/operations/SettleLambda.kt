package app.operations

import app.performance.CleaningListener
import app.permissions.PermissionStore as ActionContext

/**
 * Two-step settle: kind 0 asks for what the owner's modules need, then, once answered, runs a
 * kind 1 instance that settles the handler and releases the owner's "settleAll" hold.
 */
class SettleLambda private constructor(
    val kind: Int,
    val handler: CleaningListener,
    val owner: ActionContext
 ) : Function1<Any?, Any?> {

    /**
     * Argument order picks the kind: owner first gives kind 0.
     */
    constructor(owner: ActionContext, handler: CleaningListener) : this(0, handler, owner)

    constructor(handler: CleaningListener, owner: ActionContext) : this(1, handler, owner)

    override fun invoke(obj: Any?): Any? {
        val unit = obj as Unit
        return when (kind) {
            // Waits for the asks to be answered, then settles the handler.
            0 -> {
                val ctx = owner
                val task = SettleLambda(handler, ctx)
                // Runs once the asks are answered whatever the outcome, so the handler is settled
                // even if some were denied.
                ctx.requester.request(ctx.needed().filterTo(LinkedHashSet()) { !ctx.requester.isGranted(it) }) {
                    val editor = ctx.preferences.edit()
                    ctx.needed().forEach { editor.putBoolean(it, true) }
                    editor.apply()
                    task.invoke(Unit)
                }
                Unit
            }
            else -> {
                val settled = Unit
                owner.operations.release("settleAll")
                // Answers the granted ones of what the modules need.
                handler.invoke(owner.bySet(owner.needed().filterTo(LinkedHashSet()) { owner.requester.isGranted(it) }))
                settled
            }
        }
    }
}
