package ai.milera.sdk.api

import android.content.SharedPreferences

import p6.a_2
import p6.c_2

class WixiSessionManager(
    wixiSharedPreferences: SharedPreferences,
    appPropSharedPreferences: SharedPreferences,
    partnerInfo: PartnerInfo,
    environmentKey: String?,
    baseURL: String
) : BaseSessionManager(
    wixiSharedPreferences,
    appPropSharedPreferences,
    partnerInfo,
    environmentKey,
    baseURL
) {
    /**
     * Logging level is set to NONE, so HTTP traffic from this session manager is not logged.
     */
    override fun constructLoggingInterceptor(): c_2 {
        val loggingInterceptor = c_2()
        loggingInterceptor.c = a_2.NONE
        return loggingInterceptor
    }
}
