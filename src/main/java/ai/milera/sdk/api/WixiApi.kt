/*
 * Retrofit declarations for the backend endpoints, each returning a Call that the caller executes.
 * Session ids go in the X-WXDiscoverID header. A null appToken leaves the X-WXAppToken header out,
 * because Retrofit skips null header values.
 */
package ai.milera.sdk.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface WixiApi {

    @POST("/v2/enrollment")
    fun enroll( @Body partnerInfo: PartnerInfo): Call<Enrollment>

    @POST("/v2/discovery")
    fun discovery(
        @Header("X-WXDiscoverID") discoverOrHealthId: String,
        @Header("X-WXPlatformID") partnerPlatformId: String,
        @Header("X-WXAppToken") appToken: String?,
        @Body discoveryRequest: DiscoveryRequest,
        ): Call<DiscoveryResponse>

    /**
     * Uses the same path as discovery() but sends a batch body, and the response body is ignored
     * as Void.
     */
    @POST("/v2/discovery")
    fun batch(
        @Header("X-WXDiscoverID") discoverOrHealthId: String,
        @Header("X-WXPlatformID") partnerPlatformId: String,
        @Header("X-WXAppToken") appToken: String?,
        @Body batchRequest: BatchDiscoveryRequest,
    ): Call<Void>

    @GET("/v2/insights/{itemType}")
    fun insights(
        @Header("X-WXDiscoverID") discoverOrHealthOrCombinedId: String,
        @Header("X-WXPlatformID") partnerPlatformId: String,
        @Header("X-WXAppToken") appToken: String?,
        @Path("itemType") itemType: InsightsItemType,
    ): Call<InsightsResponse>

    /**
     * This is the only endpoint without a session id header, so it can run before any session
     * exists.
     */
    @GET("/v2/geoip")
    fun geoip(
        @Header("X-WXPlatformID") partnerPlatformId: String,
        @Header("X-WXAppToken") appToken: String?,
        @Query("dns_resolver") dnsResolver: String,
    ): Call<GeoIpDetail>
}
