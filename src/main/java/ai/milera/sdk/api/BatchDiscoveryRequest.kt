/*
 * Gathers every discovery and health result list into one body that Gson serializes with the short
 * keys given by SerializedName, such as "tech1" or "healthtech5". Each list is nullable and
 * defaults to null, so a caller fills only the categories it has results for. Both healthTech1List
 * and healthTech5List hold NetworkSpeedRequest entries. requestClass is @Transient, so Gson leaves
 * it out of the JSON, and DiscoveryRequestType exposes it instead.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * A single request that carries every batch of discovery and health results.
 */
data class BatchDiscoveryRequest(
    @SerializedName("tech1") val tech1List: List<PingRequest>? = null,
    @SerializedName("tech2") val tech2List: List<UPnpRequest>? = null,
    @SerializedName("tech3") val tech3List: List<BonjourRequest>? = null,
    @SerializedName("tech4") val tech4List: List<NetbiosRequest>? = null,
    @SerializedName("tech5") val tech5List: List<LlmnrRequest>? = null,
    @SerializedName("tech6") val tech6List: List<LocalClientRequest>? = null,
    @SerializedName("tech7") val tech7List: List<RouterRequest>? = null,
    @SerializedName("tech8") val tech8List: List<WanInfoRequest>? = null,
    @SerializedName("tech9") val tech9List: List<ReverseDnsRequest>? = null,
    @SerializedName("tech11") val tech11List: List<InspectRequest>? = null,
    @SerializedName("tech12") val tech12List: List<BluetoothRequest>? = null,
    @SerializedName("healthtech1") val healthTech1List: List<NetworkSpeedRequest>? = null,
    @SerializedName("healthtech2") val healthTech2List: List<TcpConnectionRequest>? = null,
    @SerializedName("healthtech3") val healthTech3List: List<DnsLatencyRequest>? = null,
    @SerializedName("healthtech4") val healthTech4List: List<IspInfoRequest>? = null,
    @SerializedName("healthtech5") val healthTech5List: List<NetworkSpeedRequest>? = null,
    // Kept out of the serialized body
    @Transient val requestClass: DiscoveryRequestClass
) : DiscoveryRequestType {
    /**
     * Returns the transient requestClass, so callers can classify the request even though the
     * value never appears in the JSON body.
     */
    override fun requestClass(): DiscoveryRequestClass = requestClass
}
