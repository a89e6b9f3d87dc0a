/*
 * A session manager that passes every constructor argument straight to BaseSessionManager and
 * changes only the HTTP logging interceptor it builds.
 */
package ai.milera.sdk.api

import android.content.SharedPreferences

import okhttp3.logging.HttpLoggingInterceptor as c_2
import okhttp3.logging.HttpLoggingInterceptor.Level as a_2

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
    override fun constructLoggingInterceptor(): c_2 {
        val loggingInterceptor = c_2()
        // Level NONE makes the OkHttp interceptor log nothing about requests or responses.
        loggingInterceptor.level = a_2.NONE
        return loggingInterceptor
    }
}
