package diagnostics

import com.renratro.diag.hardware.sensors.SensorHardware
import com.renratro.titan.autodiagnostics.moshi.SingleSensor

/**
 * The engine's sensor for each auto-diagnostic name that counts sensor signals.
 */
object SensorImpls {
    val accelerometer: SingleSensor<FloatArray> = { SensorHardware.accelerometerSensor(it) }
    val gyroscope: SingleSensor<FloatArray> = { SensorHardware.gyroscopeSensor(it) }
    val magneticSensor: SingleSensor<FloatArray> = { SensorHardware.magneticFieldSensor(it) }
    val barometer: SingleSensor<Float> = { SensorHardware.pressureSensor(it) }
    val ambientLight: SingleSensor<Float> = { SensorHardware.lightSensor(it) }
    val ambientTemperature: SingleSensor<Float> = { SensorHardware.ambientTemperatureSensor(it) }
    val relativeHumidity: SingleSensor<Float> = { SensorHardware.humiditySensor(it) }
}
