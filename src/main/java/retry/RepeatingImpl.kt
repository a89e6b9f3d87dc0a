package retry

import android.content.Context
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.diagnostics.sensors.SensorDiagnosticFactory
import com.renratro.titan.autodiagnostics.moshi.SingleSensor

/**
 * A sensor diagnostic that passes once the sensor has signalled [numberOfSignals] times.
 */
class RepeatingImpl<T>(private val numberOfSignals: Int, private val sensor: SingleSensor<T>) : (Context) -> InterruptibleDiagnostic {
    override fun invoke(context: Context): InterruptibleDiagnostic = SensorDiagnosticFactory.createSignalCountDiagnostic(sensor(context), numberOfSignals)
}
