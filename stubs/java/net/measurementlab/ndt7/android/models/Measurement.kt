// Part of the ndt7 client stand-in (see NDTTest): a measurement message sent by the server, kept
// as the server wrote it.
package net.measurementlab.ndt7.android.models

import com.google.gson.annotations.SerializedName

data class Measurement(
    @SerializedName("ConnectionInfo") val connectionInfo: Map<String, Any?>? = null,
    @SerializedName("BBRInfo") val bbrInfo: Map<String, Any?>? = null,
    @SerializedName("TCPInfo") val tcpInfo: Map<String, Any?>? = null,
    @SerializedName("AppInfo") val appInfo: AppInfo? = null,
    @SerializedName("Origin") val origin: String? = null,
    @SerializedName("Test") val test: String? = null
)
