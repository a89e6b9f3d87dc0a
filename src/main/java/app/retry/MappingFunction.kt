/*
 * Applies a conversion chosen by id: wrapping an action in an ActionDispatcher, turning booleans
 * into DiagResult codes or negations, checking WifiSettings state, building a SensorSetAction, or
 * wrapping a telemetry value for InfoGetter.
 */
package app.retry

import android.content.Context

import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.deviceinfo.wifi.WifiSettings
import com.renratro.diag.diagnostics.sensors.SensorSetAction
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result

import telemetry.TelemetryError
import telemetry.TelemetryValue

class MappingFunction(private val id: Int) : Function<Any?, Any?> {
  override fun apply(param: Any?): Any? {
    return when (id) {
      0 -> {
        param as Action1<Any?>
        ActionDispatcher(param, 0)
      }
      4 -> DiagResult(if (param as Boolean) 1 else 0)
      5 -> {
        param as Context
        // The context is only cast, so id 5 always yields this same failure.
        Result.failure<Any?>("Not on a network")
      }
      // Unlike id 4, false maps to 2 rather than 0; true gives 1 in both.
      6 -> DiagResult(if (param as Boolean) 1 else 2)
      7 -> (param as WifiSettings).state != 4
      8 -> !(param as Boolean)
      25 -> SensorSetAction(param as Set<*>, 3)
      else -> {
        param as TelemetryValue
        when (param) {
          is TelemetryError -> {
            InfoGetter.fromSync<Any?>(ResultFunction(RuntimeException("This telemetry error cannot happen!"), 6))
          }
          else -> InfoGetter.fromSync<Any?>(ResultFunction(param, 5))
        }
      }
    }
  }
}
