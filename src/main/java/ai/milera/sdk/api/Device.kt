package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * A device.
 */
data class Device(
    @SerializedName("meta") val meta: Meta,
    @SerializedName("deviceId") val id: String,
    @SerializedName("deviceName") val name: String,
    @SerializedName("deviceMake") val make: String,
    @SerializedName("deviceModel") val model: String,
    @SerializedName("deviceType") val type: String,
    @SerializedName("operatingParameters") val params: Map<String, Any>,
    @SerializedName("parentDeviceId") val parentId: String,
    @SerializedName("inspect") val inspectDirectives: List<DeviceInspectDirective> = emptyList()
)
