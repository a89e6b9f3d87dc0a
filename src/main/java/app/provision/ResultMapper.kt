package app.provision

import android.content.Context
import auth.AuthClient
import checks.EmptyDiagnostic
import checks.InfoDiagnostic
import checks.TaskDiagnostic
import com.renratro.diag.deviceinfo.DeviceInfos
import com.renratro.diag.diagnostics.bluetooth.BluetoothDiagnostic
import com.renratro.diag.diagnostics.storage.WriteReadDiagnosticFactory
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.hardware.bluetooth.BluetoothHardware
import com.renratro.diag.hardware.gps.GpsHardwareFactory
import com.renratro.diag.hardware.sensors.SensorHardware
import com.renratro.diag.hardware.storage.StorageHardware
import com.renratro.titan.serialization.DecoderError
import devices.DeviceProbe
import entries.Entry
import entries.EntryWrapper
import jobs.CancellableJob
import mapping.EventConverter
import positioning.GpsDiagnostic
import probes.ProbeDiagnostic
import app.retry.MappingFunction
import tasks.TaskState

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class ResultMapper(private val f: Int) : Function1<Any?, Any> {

    /**
     * Each f value picks one unrelated mapping; callers must pass the argument type the selected
     * branch casts to, or a ClassCastException follows.
     */
    override fun invoke(x1: Any?): Any {
        val x2 = Unit
        when (f) {
            0 -> {
                val response = x1 as ProvisionEvent
                return EventConverter.convert(response)
            }
            1 -> {
                val e = x1 as Exception
                return FrontendError(e)
            }
            2 -> {
                val e = x1 as DecoderError
                return ResponseDecodingError(e)
            }
            // Branches 3, 6 and 28 return Unit; 28 cancels the job first.
            3 -> return x2
            4 -> {
                val e = x1 as Exception
                // Rethrows the given exception instead of wrapping it, so the error escapes the
                // mapping chain.
                throw e
            }
            5 -> {
                val v = x1 as String
                // Passes the string through unchanged; only the log line is a side effect.
                AuthClient.logInfo("User Login Request End")
                return v
            }
            6 -> return x2
            7 -> return EmptyDiagnostic
            8 -> {
                val ctx = x1 as Context
                return WriteReadDiagnosticFactory.create(StorageHardware.externalStorage(ctx))
            }
            9 -> {
                val ctx = x1 as Context
                return InfoDiagnostic.create(DeviceInfos.hasSdCard().map(MappingFunction(6)), ctx)
            }
            10 -> {
                val ctx = x1 as Context
                return WriteReadDiagnosticFactory.create(StorageHardware.internalStorage(ctx))
            }
            11 -> {
                val ctx = x1 as Context
                return InfoDiagnostic.create(DeviceInfos.hasSimCard().map(MappingFunction(4)), ctx)
            }
            12 -> {
                val ctx = x1 as Context
                // Two mappings are chained here, MappingFunction(8) then MappingFunction(4); the
                // order matters if they are not interchangeable.
                return InfoDiagnostic.create(DeviceInfos.getRootStatus().map(MappingFunction(8)).map(MappingFunction(4)), ctx)
            }
            13 -> {
                val ctx = x1 as Context
                return ProbeDiagnostic.create(DeviceProbe.create(ctx))
            }
            14 -> {
                val ctx = x1 as Context
                return InfoDiagnostic.create(DeviceInfos.getWifiInfo().map(MappingFunction(7)).map(MappingFunction(4)), ctx)
            }
            15 -> {
                val ctx = x1 as Context
                return BluetoothDiagnostic.create(BluetoothHardware.create(ctx))
            }
            16 -> {
                val ctx = x1 as Context
                return InfoDiagnostic.create(DeviceInfos.getBatteryScan().map(MappingFunction(4)), ctx)
            }
            17 -> {
                val ctx = x1 as Context
                return GpsDiagnostic.create(GpsHardwareFactory.create(ctx))
            }
            18 -> return DiagResult(0)
            19 -> return TaskDiagnostic(x1 as TaskState)
            20 -> return SensorHardware.accelerometer(x1 as Context)
            21 -> return SensorHardware.gyroscope(x1 as Context)
            22 -> return SensorHardware.magnetometer(x1 as Context)
            23 -> return SensorHardware.proximity(x1 as Context)
            24 -> return SensorHardware.barometer(x1 as Context)
            25 -> return SensorHardware.lightSensor(x1 as Context)
            26 -> return SensorHardware.stepCounter(x1 as Context)
            27 -> {
                val pair = x1 as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as String
                // Joins a key and value as "k=v", but an empty value gives just the key, e.g.
                // ("a", "") becomes "a".
                return if (second.length != 0) "$first=$second" else first
            }
            28 -> {
                (x1 as CancellableJob).cancel()
                return x2
            }
            else -> {
                // Any f not listed above, including negatives, falls through to wrapping an Entry.
                val entry = x1 as Entry
                return EntryWrapper(entry)
            }
        }
    }
}
