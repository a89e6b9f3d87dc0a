package diagnostics

import app.nordedex.AutoDiagnosticRunner
import com.renratro.diag.deviceinfo.DeviceInfos
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.diagnostics.bluetooth.BtDiagnosticFactory
import com.renratro.diag.diagnostics.gps.GpsCoordinates
import com.renratro.diag.diagnostics.nfc.NfcHwSupport
import com.renratro.diag.diagnostics.storage.WriteReadDiagnosticFactory
import com.renratro.diag.diagnostics.wifi.WifiHwSupport
import com.renratro.diag.hardware.bluetooth.BtHardwareFactory
import com.renratro.diag.hardware.gps.GpsHardwareFactory
import com.renratro.diag.hardware.nfc.AndroidNfcHardware
import com.renratro.diag.hardware.storage.WriteReadHardwareFactory
import com.renratro.diag.hardware.wifi.WifiHardwareFactory
import com.renratro.titan.autodiagnostics.moshi.WithTimeout

/**
 * The engine's diagnostic for each auto-diagnostic name that runs under a plain timeout.
 */
object WithTimeoutImpls {
    val internalStorageRw: WithTimeout<Boolean> = { WriteReadDiagnosticFactory.create(WriteReadHardwareFactory.createInternal(it)) }
    val sdCardDetect: WithTimeout<Boolean> = { AutoDiagnosticRunner(it, info(DeviceInfos.hasSdCard()), null) }
    val sdCardRw: WithTimeout<Boolean> = { WriteReadDiagnosticFactory.create(WriteReadHardwareFactory.createSdCard(it)) }
    val simState: WithTimeout<Boolean> = { AutoDiagnosticRunner(it, info(DeviceInfos.hasSimCard()), null) }
    // The diagnostic passes on a device that is not rooted.
    val rooted: WithTimeout<Boolean> = { AutoDiagnosticRunner(it, info(DeviceInfos.getRootStatus()).map { rooted -> !rooted }, null) }
    val nfcHwSupport: WithTimeout<Boolean> = { NfcHwSupport(AndroidNfcHardware()) }
    val wifiHwSupport: WithTimeout<Boolean> = { WifiHwSupport(WifiHardwareFactory.create(it)) }
    val btHwSupport: WithTimeout<Boolean> = { BtDiagnosticFactory.createHwSupportDiagnostic(BtHardwareFactory.createHardware(it)) }
    val gpsHwSupport: WithTimeout<Boolean> = { AutoDiagnosticRunner(it, info(DeviceInfos.getGpsHwSupport()), null) }
    val gpsCoordinates: WithTimeout<Boolean> = { GpsCoordinates(GpsHardwareFactory.create(it)) }

    @Suppress("UNCHECKED_CAST")
    private fun info(getter: InfoGetter<*>): InfoGetter<Boolean> = getter as InfoGetter<Boolean>
}
