/*
 * One Bluetooth device entry, sent in the tech12 list of a batch request.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each construction without a uuid draws a new random UUID, while unknown state and rssi stay
 * null.
 */
data class BluetoothRequest(
    @SerializedName("name") val name: String = "",
    @SerializedName("state") val state: String? = null,
    @SerializedName("rssi") val rssi: String? = null,
    @SerializedName("uuid") val uuid: String = UUID.randomUUID().toString(),
    @SerializedName("advertisementData") val advertisementData: List<Map<String, String>> = emptyList()
)
