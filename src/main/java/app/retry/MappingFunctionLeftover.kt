package app.retry

// MappingFunction's kinds that nothing constructs, kept out of the build: 1 and 2 need a
// TelemetryMapper that exists nowhere, 3 a DeviceInfoGetters that exists nowhere, and 9-24 and
// 26-28 call engine members (Storage.forPath, TelephonyInfo.*, TouchScreenColors.*, SensorMappers,
// FileUtils.readFile, Rule.forValue, ScannerDiagnosticFactory.create, StorageVolumes,
// NetworkCell.from, GpsDeviceInfo.*) that exist nowhere. Kinds 0, 4-8, 25 and 29 are built.

import android.content.Context
import android.location.LocationManager
import android.telephony.CellInfo
import android.telephony.TelephonyManager

import com.renratro.diag.deviceinfo.DeviceInfoGetters
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.deviceinfo.gps.GpsDeviceInfo
import com.renratro.diag.deviceinfo.storage.Storage
import com.renratro.diag.deviceinfo.telephony.TelephonyInfo
import com.renratro.diag.deviceinfo.wifi.WifiSettings
import com.renratro.diag.diagnostics.screen.TouchScreenColors
import com.renratro.diag.diagnostics.sensors.SensorMappers
import com.renratro.diag.diagnostics.sensors.SensorSetAction
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.FileUtils
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result
import com.renratro.diag.engine.util.Rule
import com.renratro.diag.execution.ScannerDiagnosticFactory
import com.renratro.diag.hardware.storage.StorageVolumes
import com.renratro.diag.hardware.telephony.NetworkCell

import telemetry.TelemetryError
import telemetry.TelemetryValue

import java.io.File

class MappingFunctionLeftover(private val id: Int) : Function {
  override fun apply(param: Any?): Any? {
    return when (id) {
      1 -> TelemetryMapper.map(param)
      // A list that fails to map becomes TelemetryError instead of throwing.
      2 -> {
        param as List<*>
        try {
          TelemetryMapper.map(param)
        } catch (e: Exception) {
          TelemetryError
        }
      }
      3 -> {
        param as String
        // An empty string yields a getter that always reports "Not on a network".
        if (param.isNotEmpty()){ DeviceInfoGetters.networkInfo()} else InfoGetter.fromSync(MappingFunction(5))
      }
      9 -> Storage.forPath(param as String)
      10 -> TelephonyInfo.simInfo(param as TelephonyManager)
      11 -> TelephonyInfo.cellInfo(param as List<*>)
      12 -> TelephonyInfo.networkInfo(param as TelephonyManager)
      13 -> TelephonyInfo.carrierInfo(param as TelephonyManager)
      14 -> TelephonyInfo.phoneInfo(param as TelephonyManager)
      15 -> TelephonyInfo.signalInfo(param as TelephonyManager)
      16 -> TouchScreenColors.touchedColor(param as Int?)
      17 -> TouchScreenColors.untouchedColor(param as Int?)
      18 -> TouchScreenColors.borderColor(param as Int?)
      19 -> SensorMappers.fromValue(param)
      20 -> FileUtils.readFile(param as File)
      21 -> Rule.forValue(param as Int?)
      22 -> ScannerDiagnosticFactory.create(param)
      23 -> StorageVolumes.fromPath(param as String)
      24 -> NetworkCell.from(param as CellInfo)
      26 -> GpsDeviceInfo.gpsProvider(param as LocationManager)
      27 -> GpsDeviceInfo.networkProvider(param as LocationManager)
      else -> GpsDeviceInfo.passiveProvider(param as LocationManager)
    }
  }
}
