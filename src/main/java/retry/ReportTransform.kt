package retry

import com.google.gson.JsonElement
import com.renratro.diag.engine.util.Function
import reports.TelemetryReportId
import telemetry.TelemetryModule

/** Kind 4: the merged JSON of ALL as the module's report (SwitchFunction kind 2 does one report). */
internal class ReportTransform(val module: TelemetryModule, val kind: Int) : Function<Any, Any?> {
    override fun apply(arg: Any): Any? = module.dispatcher.dispatch(TelemetryReportId.ALL, arg as JsonElement)
}
