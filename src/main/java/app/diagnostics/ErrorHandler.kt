/*
 * Dispatches one-argument callbacks by caseId, with each case casting the target and the argument
 * to the types it expects, so a wrong pairing fails with ClassCastException at call time. Cases 0
 * and 6 run a stored handler and map its Result2 through a LogMapper, and cases 1, 3 and 4 convert
 * the argument and pass it to a target callback. Case 2 requests all-files access, case 7 builds a
 * battery-screen intent, and any other caseId builds a NetworkingRequest.
 */
package app.diagnostics

import app.retry.Failure2
import app.retry.Subscriber
import app.retry.Success
import app.retry.Result2
import app.performance.LaunchHandlers
import app.operations.BusyError as OperationsBusyError
import com.renratro.titan.subsystems.battery.BatteryScreenNotFound
import com.renratro.titan.subsystems.battery.BatterySubsystem
import app.session.AuthSession
import app.webview.PermissionActivity
import app.permissions.PermissionsAdapter
import hardware.HardwareState
import hardware.WaitOutcome
import app.mapping.LogMapper
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import com.renratro.titan.manualdiagnostics.nds.datastructures.WixiAppProperties
import com.renratro.titan.subsystems.battery.BatteryConfig
import com.renratro.titan.subsystems.networking.models.NetworkRequestParams
import com.renratro.titan.subsystems.networking.models.NetworkingRequest
import com.renratro.titan.telemetry.TelemetryReport
import java.net.URI

/**
 * One-argument callbacks; [caseId] selects what is done with [target] and the argument (the
 * library kind 8 is in ErrorHandlerLibrary).
 */
internal class ErrorHandler(private val target: Any, private val caseId: Int) : (Any?) -> Any? {
    /**
     * Every branch yields a value; branches that only call back return Unit, so the type stays
     * (Any?) -> Any?.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
            val properties = p1 as WixiAppProperties
            ((target as AuthSession).handler as (WixiAppProperties) -> Result2).invoke(properties)
                .map(LogMapper(5))
        }
        1 -> {
            // The when covers both WaitOutcome values, mapping finished and timeout to the
            // HardwareState of the same name.
            val state = when (p1 as WaitOutcome) {
                WaitOutcome.finished -> HardwareState.finished
                WaitOutcome.timeout -> HardwareState.timeout
            }
            (target as (HardwareState) -> Unit).invoke(state)
            Unit
        }
        2 -> {
            // Stores the completion handler, then asks for all-files access; request code 102 reports the result.
            val session = target as PermissionsAdapter
            // Any handler already on the adapter is replaced, not chained.
            session.resultCallback = p1 as (Int) -> Unit
            // With no activity attached, nothing is requested and the stored callback is never
            // invoked.
            val activity = session.activity as PermissionActivity?
            if (activity != null) {
                // When access is already granted, the callback read from the activity's adapter is
                // called at once with 102, and no activity is started.
                if (Environment.isExternalStorageManager()) {
                    val mes = activity.permissionsAdapter.resultCallback
                    mes?.invoke(102)
                } else {
                    // If the settings screen cannot be started, 102 is still reported, so the
                    // caller always gets a result once an activity is present.
                    try {
                        activity.startActivityForResult(
                            Intent(
                                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:com.example.helpdesk")
                            ),
                            102
                        )
                    } catch (_: Exception) {
                        val mes = activity.permissionsAdapter.resultCallback
                        mes?.invoke(102)
                    }
                }
            }
            Unit
        }
        3 -> {
            // Cases 3 and 4 are identical: the Subscriber is wrapped in the operations BusyError
            // and delivered as a failed Result2.
            val failure = Failure2(OperationsBusyError(p1 as Subscriber))
            (target as (Result2) -> Unit).invoke(failure)
            Unit
        }
        4 -> {
            val failure = Failure2(OperationsBusyError(p1 as Subscriber))
            (target as (Result2) -> Unit).invoke(failure)
            Unit
        }
        5 -> {
            (target as ArrayList<String>).add(p1 as String)
            Unit
        }
        6 -> {
            val report = p1 as TelemetryReport
            ((target as LaunchHandlers).action as (TelemetryReport) -> Result2).invoke(report)
                .map(LogMapper(16))
        }
        7 -> {
            val config = p1 as BatteryConfig
            val resolver = target as BatterySubsystem
            val component = ComponentName(
                config.packageName, config.className,
            )
            val intent = Intent().apply {
                setComponent(component)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // With flags 0, resolveActivity checks whether any activity matches the explicit
            // component; for example, a config naming a missing class yields Failure2 carrying
            // that package and class name.
            if (resolver.context.packageManager.resolveActivity(intent, 0) != null) Success(intent)
            else Failure2(
                BatteryScreenNotFound(component.getPackageName(), component.getClassName()),
            )
        }
        else -> {
            // This branch covers every caseId not listed above, including negative ones, and pairs
            // the target URI with the params.
            val params = p1 as NetworkRequestParams
            NetworkingRequest(target as URI, params)
        }
    }
}
