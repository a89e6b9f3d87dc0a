// Part of the ndt7 client stand-in (see NDTTest): what the client measured so far.
package net.measurementlab.ndt7.android.models

import com.google.gson.annotations.SerializedName

data class ClientResponse(
    @SerializedName("AppInfo") val appInfo: AppInfo,
    @SerializedName("Origin") val origin: String = "client",
    @SerializedName("Test") val test: String
)

/** Microseconds since the subtest began, and the bytes moved in that time. */
data class AppInfo(
    @SerializedName("ElapsedTime") val elapsedTime: Long,
    @SerializedName("NumBytes") val numBytes: Double
)
