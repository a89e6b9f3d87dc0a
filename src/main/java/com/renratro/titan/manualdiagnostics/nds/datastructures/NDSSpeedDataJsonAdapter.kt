/*
 * Maps NdsSpeedData to the flat Inner shape and back so Moshi can encode it with Inner's generated
 * adapter; Moshi uses these methods once an instance of this class is added to its builder.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import app.speedtest.DataRate
import app.speedtest.NdsSpeedData
import com.renratro.diag.execution.Interval

class NDSSpeedDataJsonAdapter {

    /**
     * Missing upload, download or latency values stay null; the rates become their raw value and
     * latency becomes whole milliseconds.
     */
    @ToJson
    fun serialize(speedData: NdsSpeedData) = NDSSpeedDataJsonAdapter.Inner(
        uploadSpeedBitsPerSecond = speedData.uploadSpeed?.value,
        downloadSpeedBitsPerSecond = speedData.downloadSpeed?.value,
        latencyMilliseconds = speedData.latency?.milliseconds(),
        speedTestId = speedData.speedTestId
    )

    /**
     * Moshi takes a @ToJson method only with a way back: the reverse of serialize (the page sends
     * no speed data).
     */
    @FromJson
    fun deserialize(inner: Inner) = NdsSpeedData(
        inner.uploadSpeedBitsPerSecond?.let { DataRate(it) },
        inner.downloadSpeedBitsPerSecond?.let { DataRate(it) },
        inner.latencyMilliseconds?.let { Interval.millis(it) },
        inner.speedTestId
    )

    /**
     * Every field is nullable, so any subset may be absent from the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Inner(
        val uploadSpeedBitsPerSecond: Int?,
        val downloadSpeedBitsPerSecond: Int?,
        val latencyMilliseconds: Long?,
        val speedTestId: String?,
    )
}
