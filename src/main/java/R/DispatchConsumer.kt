package R

import N.Assignment
import N.AssignmentHandler
import x3.Consumer

/**
 * Consumidor que repassa cada valor a [target]; [kind] escolhe o método chamado.
 */
class DispatchConsumer(@JvmField val target: AssignmentHandler, @JvmField val kind: Int) : Consumer<Any?> {
    /**
     * Any kind other than 0 or 1 casts the value to String and calls onMessage.
     */
    override fun accept(res: Any?) = when (kind) {
        0 -> target.onAssignment(res as Assignment)
        1 -> target.onAssignmentUpdate(res as Assignment)
        else -> target.onMessage(res as String)
    }
}
