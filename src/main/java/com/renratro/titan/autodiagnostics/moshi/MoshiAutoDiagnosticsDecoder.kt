/*
 * Turns decoded diagnostic descriptions into a runnable DiagnosticSuite by mapping each
 * MoshiAutoDiagnostic to a Strategy. A Strategy pairs an implementation with an Interval built
 * from the configured timeout. Timeout diagnostics wrap a WithTimeout implementation, and sensor
 * diagnostics wrap a SingleSensor in a RepeatingImpl driven by numberOfSignals. Radio tech builds
 * a runner that checks the current data network type against the configured techs.
 */
package com.renratro.titan.autodiagnostics.moshi

import android.os.Build
import checks.MaybeNull
import android.content.Context
import android.telephony.TelephonyManager
import app.nordedex.AutoDiagnosticRunner
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.deviceinfo.telephony.TelephonyInfo
import com.renratro.diag.execution.Interval
import diagnostics.DiagnosticEntry
import diagnostics.DiagnosticSuite
import diagnostics.SensorImpls
import diagnostics.Strategy
import diagnostics.WithTimeoutImpls
import retry.RepeatingImpl

/**
 * Entries keep the input order and carry the diagnostic's name and id alongside its strategy.
 */
internal fun autoDiagnosticSuite(it: MoshiDiagnosticSuite): DiagnosticSuite = DiagnosticSuite(it.diagnostics
    .map { diagnostic -> DiagnosticEntry(diagnostic.name, diagnostic.convertToStrategy(), diagnostic.id) })

/**
 * The when is exhaustive over the sealed subtypes, so a new subtype must gain a branch here as
 * well as in diagnosticSubtype.
 */
fun MoshiAutoDiagnostic.convertToStrategy(): Strategy = when (this) {
      is MoshiInternalStorageRW -> this.strategy(WithTimeoutImpls.internalStorageRw)
      is MoshiSDCardDetect -> this.strategy(WithTimeoutImpls.sdCardDetect)
      is MoshiSDCardRW -> this.strategy(WithTimeoutImpls.sdCardRw)
      is MoshiSIMState -> this.strategy(WithTimeoutImpls.simState)
      is MoshiRooted -> this.strategy(WithTimeoutImpls.rooted)
      is MoshiNfcHwSupport -> this.strategy(WithTimeoutImpls.nfcHwSupport)
      is MoshiWifiHwSupport -> this.strategy(WithTimeoutImpls.wifiHwSupport)
      is MoshiBtHwSupport ->
        // From Android 12 (API 31) Bluetooth support uses its own impl with no timeout.
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          // On API 31 or later the inner if is never null, so the elvis fallback to the timeout
          // impl runs only on older versions.
          Strategy(MaybeNull(7), Interval.never())
        } else null) ?: strategy(WithTimeoutImpls.btHwSupport)
      is MoshiGpsHwSupport -> this.strategy(WithTimeoutImpls.gpsHwSupport)
      is MoshiGpsCoordinates -> this.strategy(WithTimeoutImpls.gpsCoordinates)
      is MoshiRadioTech -> this.strategy()
      is MoshiAccelerometer -> this.strategy(SensorImpls.accelerometer)
      is MoshiGyroscope -> this.strategy(SensorImpls.gyroscope)
      is MoshiMagneticSensor -> this.strategy(SensorImpls.magneticSensor)
      is MoshiBarometer -> this.strategy(SensorImpls.barometer)
      is MoshiAmbientLight -> this.strategy(SensorImpls.ambientLight)
      is MoshiAmbientTemperature -> this.strategy(SensorImpls.ambientTemperature)
      is MoshiRelativeHumidity -> this.strategy(SensorImpls.relativeHumidity)
    }

fun convertToInterval(timeoutInSeconds: Float): Interval {
  // Seconds become whole milliseconds by truncation toward zero: 2.5 gives 2500 and 0.0004 gives
  // 0.
  val timeoutInMs = (timeoutInSeconds * 1000).toLong()
  return Interval.millis(timeoutInMs)
}

fun MoshiAutoDiagnosticWithTimeout.strategy(impl: WithTimeout<Boolean>): Strategy {
  val interval = convertToInterval(configuration.timeoutInSeconds)
  return Strategy(impl, interval)
}

fun <T> MoshiSensorsAutoDiagnostic.strategy(impl: SingleSensor<T>): Strategy {
  val numberOfSignals = configuration.numberOfSignals
  val interval = convertToInterval(configuration.timeoutInSeconds)
  return Strategy(RepeatingImpl(numberOfSignals, impl), interval)
}

fun MoshiRadioTech.strategy(): Strategy {
  val techs = this.configuration.techs
  val interval = convertToInterval(configuration.timeoutInSeconds)

  // Current network type, named as TelephonyManager's NETWORK_TYPE_ constant without its prefix.
  val networkType = InfoGetter.fromSync { context: Context -> TelephonyInfo.getDataNetworkType(context) }.map { type: Int ->
    TelephonyManager::class.java.fields.firstOrNull { it.name.startsWith("NETWORK_TYPE_") && it.getInt(null) == type }?.name?.removePrefix("NETWORK_TYPE_") }
  // The reflective lookup yields null when no NETWORK_TYPE_ constant has the reported value, and
  // if several share it, the first field returned wins. An empty techs list rejects every type.
  val isAcceptedTech: (String?) -> Boolean = { type -> techs.any { it.name == type } }
  val acceptedTech = networkType.map(isAcceptedTech)
  // Each run reads the network type again.
  return Strategy({ AutoDiagnosticRunner(it, acceptedTech, null) }, interval)
}
