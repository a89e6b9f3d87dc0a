/*
 * Holds a network provider's details and location for an address, filled by Gson from the JSON
 * keys named in each @SerializedName. The Kotlin names can differ from the keys: asn is read from
 * "as".
 */
package ai.milera.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GeoIpIspInfo(

    @SerializedName("as")
    val asn: Int? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("connection_type")
    val connectionType: String? = null,

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("country_code")
    val countryCode: String? = null,

    @SerializedName("ext_ip")
    val extIp: String? = null,

    @SerializedName("ip_routing_type")
    val ispRoutingType: String? = null,

    @SerializedName("isp")
    val isp: String? = null,

    @SerializedName("isp_code")
    val ispCode: String? = null,

    @SerializedName("lat")
    val lat: Float? = null,

    @SerializedName("line_speed")
    val lineSpeed: String? = null,

    @SerializedName("lon")
    val lon: Float? = null,

    @SerializedName("postal_code")
    val postalCode: String? = null,

    @SerializedName("region")
    val region: String? = null,

    @SerializedName("region_name")
    val regionName: String? = null,

    @SerializedName("timezone")
    val timezone: Number? = null
)
