/*
 * Runs the blocking insights and geo-IP calls for WixiApiConsumer and turns their responses into
 * model values. Each insights method takes ids from the session manager and executes the Retrofit
 * call on the caller's thread. A failed response goes to the errorHandler extension lambda with
 * the Generic category. Each matching resource's itemJson is parsed with one shared Gson instance;
 * items that fail to parse are dropped, and any thrown exception is logged and gives null.
 */
package ai.milera.sdk.api

import com.google.gson.Gson as f_2
import com.google.gson.GsonBuilder as g_2
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiCategory
import retrofit2.Response

internal class WixiApiResponseProcessor {
    companion object {
        private val gson : f_2 = g_2().apply {
            serializeNulls()
        }.create()

        /**
         * Returns null when healthId is unset, or on a failed status, a null body or an exception.
         * Otherwise only resources whose itemType is exactly "Health" are parsed.
         */
        internal fun processHealth(
            sessionManager: WixiSessionManager,
            api: WixiApi,
            errorHandler: Response<*>.(WixiCategory) -> Unit
        ) : List<Health>? {
            val healthId = sessionManager.healthId
            if (null != healthId) {
                val healthResponse =
                    api.insights(
                        healthId,
                        sessionManager.partnerInfo.partnerPlatformId,
                        sessionManager.jwtToken,
                        InsightsItemType.Health
                    )
                // logged is null when the body was null, so that case falls through to the log
                // below. A caught exception sets it to the logger call's result, and when that is
                // non-null the method returns without that log.
                val logged = try {
                    val healthInfo = healthResponse.execute()
                    if (!healthInfo.isSuccessful) {
                        healthInfo.errorHandler(WixiCategory.Generic)
                        return null
                    }
                    val insights = healthInfo.body()
                    if (null != insights) {
                        return insights.resources
                            .filter { it.itemKey.itemType == "Health" }
                            .mapNotNull { resource ->
                                try {
                                    // A resource whose JSON fails to parse is logged and skipped
                                    // by mapNotNull, so one bad item does not empty the list.
                                    gson.fromJson(resource.itemJson, Health::class.java) as Health?
                                } catch (e: Exception) {
                                    SdkLogs.e(TAG, "encountered exception", e)
                                    null
                                }
                            }
                            .toList()
                    }
                    null
                } catch (e: Exception) {
                    SdkLogs.e(TAG, "encountered exception", e)
                }
                if (null != logged) return null
            }
            // Also reached when the response carried no body.
            SdkLogs.e(TAG, "getHealth() - no healthId")
            return null
        }

        /**
         * Same flow as processHealth but for Device items under discoverId. directiveHandler is
         * called with each parsed device's id and directives before that device is returned.
         */
        internal fun processDevices(
            sessionManager: WixiSessionManager,
            api: WixiApi,
            errorHandler: Response<*>.(WixiCategory) -> Unit,
            directiveHandler: (String, List<DeviceInspectDirective>) -> Unit
        ) : List<Device>? {
            val discoverId = sessionManager.discoverId
            if (null != discoverId) {
                val discoverResponse =
                    api.insights(
                        discoverId,
                        sessionManager.partnerInfo.partnerPlatformId,
                        sessionManager.jwtToken,
                        InsightsItemType.Device
                    )
                val logged = try {
                    val discoverInfo = discoverResponse.execute()
                    if (!discoverInfo.isSuccessful) {
                        discoverInfo.errorHandler(WixiCategory.Generic)
                        return null
                    }
                    val insights = discoverInfo.body()
                    if (null != insights) {
                        return insights.resources
                            .filter { it.itemKey.itemType == "Device" }
                            .mapNotNull { resource ->
                                // A device that fails only in the directive handler is still kept.
                                var device: Device? = null
                                try {
                                    // The non-null cast throws when Gson yields null, for example
                                    // for empty itemJson; the exception is caught and the device
                                    // is dropped.
                                    device = gson.fromJson(resource.itemJson, Device::class.java) as Device
                                    directiveHandler(device.id, device.inspectDirectives)
                                } catch (e: Exception) {
                                    SdkLogs.e("Tech_11", "encountered exception", e)
                                }
                                device
                            }
                            .toList()
                    }
                    null
                } catch (e: Exception) {
                    SdkLogs.e("Tech_11", "encountered exception", e)
                }
                if (null != logged) return null
            }
            // Also reached when the response carried no body.
            SdkLogs.e("Tech_11", "getDevices() - no discoverId")
            return null
        }

        /**
         * Unlike the other insights methods, this always makes the call. The id header joins the
         * health and discover ids with a colon, each falling back to empty, and the discover id
         * first falls back to advancedDiscoveryId. For example, no healthId with discoverId d1
         * sends ":d1", and with neither id it sends ":".
         */
        internal fun processTips(
            sessionManager: WixiSessionManager,
            api: WixiApi,
            errorHandler: Response<*>.(WixiCategory) -> Unit
        ) : List<Tip>? {
            val healthId =
                sessionManager.healthId ?: ""
            val discoverId =
                sessionManager.discoverId
                    ?: sessionManager.advancedDiscoveryId
                    ?: ""

            val healthInfoResponse =
                api.insights(
                    "$healthId:$discoverId",
                    sessionManager.partnerInfo.partnerPlatformId,
                    sessionManager.jwtToken,
                    InsightsItemType.Tip
                )

            try {
                val healthInfo = healthInfoResponse.execute()
                if (!healthInfo.isSuccessful) {
                    healthInfo.errorHandler(WixiCategory.Generic)
                    return null
                }

                val resources =
                    healthInfo.body()?.resources
                // A null body gives null through the safe-call chain rather than an empty list.
                return resources
                    ?.filter { it.itemKey.itemType == "Tip" }
                    ?.mapNotNull { resource ->
                        try {
                            gson.fromJson(resource.itemJson, Tip::class.java) as Tip?
                        } catch (e: Exception) {
                            SdkLogs.e(TAG, "encountered exception", e)
                            null
                        }
                    }
                    ?.toList()
            } catch (e: Exception) {
                SdkLogs.e(TAG, "encountered exception", e)
            }
            return null
        }

        /**
         * Needs no session id. On a 2xx status it returns the body's response field, which may be
         * null; otherwise it reports the failure and returns null.
         */
        internal fun processGeoIp(
            sessionManager: WixiSessionManager,
            api: WixiApi,
            dnsResolver: String,
            errorHandler: Response<*>.(WixiCategory) -> Unit
        ) : GeoIpResponse? {
            try {
                val geoIpInfo =
                    api.geoip(
                        sessionManager.partnerInfo.partnerPlatformId,
                        sessionManager.jwtToken,
                        dnsResolver
                    ).execute()
                if (geoIpInfo.isSuccessful) {
                    return geoIpInfo.body()?.response
                }
                geoIpInfo.errorHandler(WixiCategory.Generic)
            } catch (e: Exception) {
                SdkLogs.e(TAG, "encountered exception", e)
            }
            return null
        }
    }
}

private const val TAG = "ApiResponseProcessor"
