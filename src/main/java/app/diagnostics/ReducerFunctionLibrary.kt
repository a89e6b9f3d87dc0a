package app.diagnostics

// The library kinds of ReducerFunction (kotlin-stdlib's CoroutineContext folds), kept out of the
// build, where the real library serves.

import kotlin.coroutines.CoroutineContext

/** Two-argument callbacks; [caseId] selects the case. */
internal class ReducerFunctionLibrary(private val caseId: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        0 -> {
            // Both arguments must be Unit, or the cast throws.
            p1 as Unit
            p2 as Unit
            Unit
        }
        1 -> {
            val acc = p1 as String
            val element = p2 as CoroutineContext.Element
            // An empty accumulator avoids a leading separator: "" then A gives "A", then B gives
            // "A, B".
            if (acc.length == 0) element.toString() else "$acc, $element"
        }
        2 -> {
            val acc = p1 as CoroutineContext
            val e = p2 as CoroutineContext.Element
            // Adds the element with any interceptor kept last, as CoroutineContext.plus does.
            acc + e
        }
        else -> throw IllegalArgumentException()
    }
}
