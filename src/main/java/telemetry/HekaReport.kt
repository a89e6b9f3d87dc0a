package telemetry

import com.renratro.diag.deviceinfo.InfoGetter

/**
 * Pairs a config-driven getter factory with the permissions that must all be granted before it
 * runs.
 */
internal data class HekaReport(
        val infoGetterFunc: (Map<*, *>) -> InfoGetter,
        val permissionsNeeded: Set<String>)
