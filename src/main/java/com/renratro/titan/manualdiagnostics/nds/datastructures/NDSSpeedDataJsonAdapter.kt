package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import app.speedtest.NdsSpeedData

class NDSSpeedDataJsonAdapter {

    /**
     * Only serialization is defined; NdsSpeedData is flattened into Inner, and any absent
     * measurement is written as null.
     */
    @ToJson
    fun serialize(speedData: NdsSpeedData) = NDSSpeedDataJsonAdapter.Inner(
        uploadSpeedBitsPerSecond = speedData.uploadSpeed?.value,
        downloadSpeedBitsPerSecond = speedData.downloadSpeed?.value,
        latencyMilliseconds = speedData.latency?.milliseconds(),
        speedTestId = speedData.speedTestId
    )

    /**
     * Inner fixes the JSON field names and units, bits per second and milliseconds, used for speed
     * results.
     */
    @JsonClass(generateAdapter = true)
    data class Inner(
        val uploadSpeedBitsPerSecond: Int?,
        val downloadSpeedBitsPerSecond: Int?,
        val latencyMilliseconds: Long?,
        val speedTestId: String?,
    )
}
