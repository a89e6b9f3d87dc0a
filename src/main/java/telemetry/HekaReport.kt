package telemetry

import com.renratro.diag.deviceinfo.InfoGetter

/**
 * Pairs a config-driven getter factory (a DeviceInfoMapper kind, giving an InfoGetter) with the permissions that must all be granted before it
 * runs.
 */
internal data class HekaReport(
        val infoGetterFunc: (Any?) -> Any?,
        val permissionsNeeded: Set<String>)
