@file:Suppress("UNCHECKED_CAST")

package telemetry

import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result
import com.renratro.diag.engine.util.SwitchFunction
import com.renratro.titan.TitanApp
import com.renratro.titan.telemetry.TelemetryTask
import reports.TelemetryReportId as ReportId
import app.operations.Module
import app.retry.Failure2
import app.retry.MappingFunction
import retry.Feature
import retry.Getters
import retry.ReportTransform
import app.retry.Result2
import app.retry.ResultCallback
import app.retry.Success
import app.json.decode.PermissionChecker

internal class TelemetryModule(
    val app: TitanApp,
    val reports: LinkedHashMap<ReportId, HekaReport>,
    val aggregateReportItems: Map<ReportId, HekaReport>,
    val dispatcher: ReportDispatcher,
    val permissionChecker: PermissionChecker
) : Feature, Module {

    /**
     * Results always reach the caller through callback; the returned Success only means the task
     * was accepted.
     */
    override fun run(callback: Function1<Any, Any>, input: Any): Result2 {
        val task = input as TelemetryTask

        // ALL collects every aggregate report whose permissions are granted
        if (task.reportId == ReportId.ALL) {
            val config = task.config
            // A report whose permissions are missing is left out of ALL silently rather than
            // failing the whole batch.
            val getter = InfoGetter.successSequence(
                    aggregateReportItems.filter { permissionChecker.hasAllPermissions(it.value.permissionsNeeded) }
                            .map { Getters.named(it.value.infoGetterFunc(config) as InfoGetter<*>, it.key.value) })
                    .map(ReportMapper(0) as Function<List<Any>, Any>)
            // The collected list, with JsonNull entries already dropped, is encoded as JSON before
            // being transformed and delivered.
            Getters.asJson(getter)
                    .map(ReportTransform(this, 4))
                    .subscribeResult(ResultCallback(3, callback as (Any?) -> Unit) as Action1<Result<Any?>>)
                    .execute(app)
        } else {
            val reportId = task.reportId
            val config = task.config
            val report = reports[reportId]
            // A single report fails fast, with UnknownReport for an id not in reports and
            // MissingPermissions when any needed permission is denied.
            if (report == null) {
                callback(Failure2(UnknownReport))
            } else if (!permissionChecker.hasAllPermissions(report.permissionsNeeded)) {
                callback(Failure2(MissingPermissions))
            } else {
                (report.infoGetterFunc(config) as InfoGetter<Any>)
                        .flatMap(MappingFunction(29) as Function<Any, InfoGetter<Any>>)
                        .map(SwitchFunction(2, this, reportId))
                        .subscribeResult(ResultCallback(2, callback as (Any?) -> Unit) as Action1<Result<Any>>)
                        .execute(app)
            }
        }
        return Success(Unit)
    }

    /**
     * Union over both maps, so a permission needed by several reports appears once.
     */
    override fun requiredPermissions(): Set<String> =
            (aggregateReportItems.values + reports.values)
                    .flatMap { it.permissionsNeeded }
                    .toSet()

    override val name: String
        get() = "Telemetry"

    override fun stop() {}
}
