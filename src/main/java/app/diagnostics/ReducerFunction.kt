/*
 * Builds a telemetry event map that records whether notification permission is granted, tagged
 * with the contract and application ids from ProvisionIdentifiers. The when has only an else
 * branch, so every caseId produces this map.
 */
package app.diagnostics

import com.renratro.titan.user.ProvisionIdentifiers

/** Two-argument callbacks; [caseId] selects the case (the library kinds 0-2 are in ReducerFunctionLibrary). */
internal class ReducerFunction(private val caseId: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        else -> {
            val notificationsEnabled = p1 as Boolean
            val identifiers = p2 as ProvisionIdentifiers
            val granular = listOf("notification_permission")
            val data = mapOf("permissionGranted" to notificationsEnabled)

            val metadata = mapOf(
                "contractId" to identifiers.contractId,
                "applicationId" to identifiers.applicationId,
                "dataType" to "telemetry",
                "eventName" to "notification_permission",
                "source" to "mobile",
            )
            // Only permissionGranted and the two ids differ between calls; every other entry is
            // fixed.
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
