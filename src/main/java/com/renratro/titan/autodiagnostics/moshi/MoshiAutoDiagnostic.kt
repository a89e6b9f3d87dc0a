/*
 * Declares the sealed root of every decoded diagnostic, carrying its name and id. It also builds
 * the polymorphic Moshi factory that picks a concrete subtype from the JSON "name" label,
 * registering one subtype per AutoDiagnosticName constant under the constant's own name.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

@JsonClass(
    generateAdapter = true,
    generator = "sealed:name"
)
sealed class MoshiAutoDiagnostic(
  open val name: AutoDiagnosticName,
  open val id: String,
) {
  /**
   * The fold starts from a factory with no subtypes and chains withSubtype for each constant, so
   * an object whose name is ambient_temperature decodes as MoshiAmbientTemperature. No default is
   * set, so a label outside the enum is rejected.
   */
  companion object {
    // Polymorphic factory keyed on the "name" label, one subtype per diagnostic name.
    fun adapterFactory(): PolymorphicJsonAdapterFactory<MoshiAutoDiagnostic> =
        AutoDiagnosticName.values().fold(
            PolymorphicJsonAdapterFactory.of(MoshiAutoDiagnostic::class.java, "name")) { factory, name ->
          factory.withSubtype(diagnosticSubtype(name), name.name)
        }

    /**
     * The when has no else branch, so adding an AutoDiagnosticName constant will not compile until
     * it is mapped here, which keeps the factory complete.
     */
    private fun diagnosticSubtype(name: AutoDiagnosticName): Class<out MoshiAutoDiagnostic> =
        when (name) {
      AutoDiagnosticName.int_storage_rw -> MoshiInternalStorageRW::class.java
      AutoDiagnosticName.sdcard_detect -> MoshiSDCardDetect::class.java
      AutoDiagnosticName.sdcard_rw -> MoshiSDCardRW::class.java
      AutoDiagnosticName.sim_state -> MoshiSIMState::class.java
      AutoDiagnosticName.rooted -> MoshiRooted::class.java
      AutoDiagnosticName.nfc_hw_support -> MoshiNfcHwSupport::class.java
      AutoDiagnosticName.bt_hw_support -> MoshiBtHwSupport::class.java
      AutoDiagnosticName.wifi_hw_support -> MoshiWifiHwSupport::class.java
      AutoDiagnosticName.gps_hw_support -> MoshiGpsHwSupport::class.java
      AutoDiagnosticName.gps_coordinates -> MoshiGpsCoordinates::class.java
      AutoDiagnosticName.radio_tech -> MoshiRadioTech::class.java
      AutoDiagnosticName.accelerometer -> MoshiAccelerometer::class.java
      AutoDiagnosticName.gyroscope -> MoshiGyroscope::class.java
      AutoDiagnosticName.magnetic_sensor -> MoshiMagneticSensor::class.java
      AutoDiagnosticName.barometer -> MoshiBarometer::class.java
      AutoDiagnosticName.ambient_light -> MoshiAmbientLight::class.java
      AutoDiagnosticName.ambient_temperature -> MoshiAmbientTemperature::class.java
      AutoDiagnosticName.relative_humidity -> MoshiRelativeHumidity::class.java
    }
  }
}
