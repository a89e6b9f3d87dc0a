/*
 * Gson-mapped ISP lookup settings: an active flag, a timeout, and the DNS resolver host name, read
 * from "dns_resolver_hostname".
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

data class IspInfoConfig(
    @field:b_2("active") val active: Boolean,
    @field:b_2("timeout") val timeout: Int,
    @field:b_2("dns_resolver_hostname") val dnsResolverName: String
)
