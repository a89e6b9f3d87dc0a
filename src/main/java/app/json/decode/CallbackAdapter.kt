package app.json.decode

import hardware.WaitOutcome as CompletionStatus
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.hardware.wifi.WifiNetwork
import kotlin.jvm.internal.Ref

// Handles a diagnostics callback value; the index selects what is done with it

class CallbackAdapter(
    val target: Any,
    val index: Int
) : Action1<Any?> {
    /**
     * Only result codes 1 and 0 are reported to the handler; any other code is ignored silently.
     */
    private fun onSuccess(result: DiagResult) {
        // An ErrorHandler of kind 1, as ProximityTestHandler passes it.
        @Suppress("UNCHECKED_CAST")
        val handler = target as (Any?) -> Any?
        when (result.getDiagResult()) {
            1 -> handler.invoke(CompletionStatus.finished)
            0 -> handler.invoke(CompletionStatus.timeout)
            else -> {
            } // do nothing
        }
    }

    /**
     * The index decides how target is cast, so a target of the wrong type throws a
     * ClassCastException here.
     */
    override fun execute(result: Any?) {
        when (index) {
            0 -> {
                (target as Ref.BooleanRef).element = result as Boolean
            }
            // A null or non-DiagResult value throws before onSuccess is reached.
            1 -> onSuccess(result as DiagResult)
            else -> {
                // Every index other than 0 or 1 appends the value to a Wi-Fi network list, so
                // repeated callbacks can add duplicates.
                @Suppress("UNCHECKED_CAST")
                (target as ArrayList<WifiNetwork>).add(result as WifiNetwork)
            }
        }
    }
}
