package app.diagnostics

import com.renratro.titan.user.ProvisionIdentifiers
import com.google.android.gms.internal.measurement.h2_2
import kotlin.coroutines.CoroutineContext

/** Two-argument callbacks; [caseId] selects the case. */
internal class ReducerFunction(private val caseId: Int) : (Any?, Any?) -> Any? {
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
        else -> {
            val notificationsEnabled = p1 as Boolean
            val identifiers = p2 as ProvisionIdentifiers
            val granular = h2_2.p("notification_permission")
            // The permission result is nested under its own key, not placed in metadata.
            val data = mapOf("permissionGranted" to notificationsEnabled)

            val metadata = mapOf(
                "contractId" to identifiers.getContractId(),
                "applicationId" to identifiers.getApplicationId(),
                "dataType" to "telemetry",
                "eventName" to "notification_permission",
                "source" to "mobile",
            )
            // acceptSuperset and dataStructureId are always the same fixed values. Only the
            // permission flag and the two identifiers vary per call.
            mapOf(
                "metadata" to metadata,
                "categories" to granular,
                "dataStructure" to data,
                "acceptSuperset" to false,
                "dataStructureId" to "",
            )
        }
    }
}
