/*
 * Discovery request describing the local client device, covering its identity, OS, Wi-Fi link,
 * make, model, addresses and app properties, tagged LOCALCLIENT.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only name and appProperties may be null. Every other field, including numeric-looking ones such
 * as signalStrength, frequency and the two 5 GHz flags, is a non-null String, so callers must turn
 * them into text first. wifiFrequency serializes under "frequency".
 */
data class LocalClientRequest(
    @field:b_2("name") val name: String?,
    @field:b_2("ip") val ip: String,
    @field:b_2("osVersion") val osVersion: String,
    @field:b_2("operatingSystem") val operatingSystem: String,
    @field:b_2("ssid") val ssid: String,
    @field:b_2("signalStrength") val signalStrength: String,
    @field:b_2("bssid") val bssid: String,
    @field:b_2("frequency") val wifiFrequency: String,
    @field:b_2("using5GHz") val using5GHz: String,
    @field:b_2("supports5GHz") val supports5GHz: String,
    @field:b_2("make") val make: String,
    @field:b_2("model") val model: String,
    @field:b_2("clientInfo") val clientInfo: String,
    @field:b_2("localIp") val localIp: String,
    @field:b_2("appProperties") val appProperties: String?
) : DiscoveryRequestType {

    /**
     * Returns LOCALCLIENT for every instance.
     */
    override fun requestClass(): DiscoveryRequestClass =
        DiscoveryRequestClass.LOCALCLIENT
}
