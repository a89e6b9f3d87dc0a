/*
 * Supplies three shared fold operations over coroutine context elements, chosen by kind. Each
 * takes the accumulated state and the next element and returns the new state.
 */
package coroutines.internal

import coroutine.Element
import coroutines.core.ThreadBoundElement
import kotlin.jvm.internal.Lambda

// Folds context elements: kind 0 counts thread-bound elements, kind 1 finds the first one,
// any other kind passes the state through unchanged
class CombinerFunction(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    override fun invoke(countAll: Any?, item: Any?): Any? {
        when (kind) {
            0 -> {
                val element = item as Element?
                if (element !is ThreadBoundElement) return countAll
                val count = countAll as? Int ?: 1
                // From state 0, the first thread-bound element becomes the state itself. A second
                // one finds a non-Int state, counts it as 1 and yields 2, and each further one
                // adds 1.
                return if (count == 0) element else count + 1
            }

            1 -> {
                val found = countAll as ThreadBoundElement?
                val element = item as Element?
                return found ?: element as? ThreadBoundElement
            }

            else -> {
                val state = countAll as ContextState?
                item as Element?
                return state
            }
        }
    }

    companion object {
        @JvmField
        val countFunction = CombinerFunction(2, 0)

        @JvmField
        val findFunction = CombinerFunction(2, 1)

        @JvmField
        val passThroughFunction = CombinerFunction(2, 2)
    }
}
