/*
 * Top-level geo-IP reply from Gson: flat string fields plus nested DNS and ISP detail objects, any
 * of which may be null when absent.
 */
package ai.milera.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GeoIpResponse(

    @SerializedName("dns_server")
    val dnsServer: String? = null,

    @SerializedName("ext_ip")
    val extIp: String? = null,

    @SerializedName("venue_id")
    val venueId: String? = null,

    @SerializedName("dns_provider")
    val dnsProvider: String? = null,

    @SerializedName("dns_info")
    val dnsInfo: GeoIpDnsInfo? = null,

    @SerializedName("isp_info")
    val ispInfo: GeoIpIspInfo? = null
)
