/*
 * Describes location, ISP and DNS resolver details as JSON fields, each of which may be absent.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent keys leave fields null; asn is filled
 * from the JSON key as.
 */
data class GeoIpDnsInfo(
    @SerializedName("as")
    val asn: Int? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("dns_provider")
    val dnsProvider: String? = null,
    @SerializedName("dns_resolver")
    val dnsResolver: String? = null,
    @SerializedName("isp")
    val isp: String? = null,
    @SerializedName("isp_code")
    val ispCode: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("region_name")
    val regionName: String? = null
)
