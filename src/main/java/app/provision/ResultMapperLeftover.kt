package app.provision

// ResultMapper's kinds that nothing in the build constructs, kept out of the build: 0 needs a
// ProvisionEvent and mapping.EventConverter, 7-17 and 19-26 the diagnostics builders
// (checks.EmptyDiagnostic/InfoDiagnostic/TaskDiagnostic, StorageHardware, BluetoothDiagnostic,
// GpsDiagnostic, ProbeDiagnostic, DeviceProbe, SensorHardware.accelerometer and the like), 28 a
// jobs.CancellableJob and the other kinds (ConnectAndNotifyCoroutine's 29) entries.Entry and
// EntryWrapper, all of which exist nowhere. Kinds 1-6, 18 and 27 are built.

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
class ResultMapperLeftover(private val f: Int) : Function1<Any?, Any> {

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
            19 -> return TaskDiagnostic(x1 as TaskState)
            20 -> return SensorHardware.accelerometer(x1 as Context)
            21 -> return SensorHardware.gyroscope(x1 as Context)
            22 -> return SensorHardware.magnetometer(x1 as Context)
            23 -> return SensorHardware.proximity(x1 as Context)
            24 -> return SensorHardware.barometer(x1 as Context)
            25 -> return SensorHardware.lightSensor(x1 as Context)
            26 -> return SensorHardware.stepCounter(x1 as Context)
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
