/*
 * Gson-mapped settings for DNS latency sampling: whether it is active, timeout, sample count,
 * sites and DNS servers.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves dnsServers null when the JSON has no dns_servers key.
 */
data class DnsLatencyConfig(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("timeout")
    val timeout: Int,
    @SerializedName("num_samples")
    val numSamples: Int,
    @SerializedName("sites_description")
    val sitesDescription: List<SiteDescription>,
    @SerializedName("dns_servers")
    val dnsServers: List<String>?
)
