/*
 * Identifies each automatic diagnostic; the Moshi adapters read and write these by constant name,
 * so renaming one changes the JSON strings they accept.
 */
package com.renratro.titan.autodiagnostics

enum class AutoDiagnosticName {
    int_storage_rw,
    sdcard_detect,
    sdcard_rw,
    sim_state,
    rooted,
    accelerometer,
    gyroscope,
    magnetic_sensor,
    barometer,
    ambient_light,
    ambient_temperature,
    relative_humidity,
    nfc_hw_support,
    wifi_hw_support,
    bt_hw_support,
    radio_tech,
    gps_hw_support,
    gps_coordinates,
}
