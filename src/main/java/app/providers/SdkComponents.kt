/*
 * Builds the SDK's collaborators from a context, a set of expected transport types and the snap
 * settings, each created lazily on first access and then reused for this instance. Asking for
 * apiConsumer pulls in the whole chain: the API needs the session manager's endpoint and the
 * transport's OkHttp client, while the session manager needs two preference stores, the partner
 * info, the environment and the base URL. Partner credentials come from the settings, or from a
 * bundled asset when any settings credential is empty.
 */
package app.providers

import ai.milera.sdk.api.MainNetworkTransport
import ai.milera.sdk.api.PartnerInfo
import ai.milera.sdk.api.WixiApi
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.api.WixiSdkJson
import ai.milera.sdk.api.WixiSessionManager
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiLogger
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiSnapSettings

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.InputStreamReader

class SdkComponents(
    val context: Context,
    private val expectedTransports: Set<Int>,
    private val settings: WixiSnapSettings
) {

    val logger: WixiLogger by lazy {  WixiLogger.instance }

    /**
     * If the resource is missing, getIdentifier returns 0 and getString throws; the catch logs it
     * and yields null.
     */
    private val environment: String? by lazy {
        try {
            context.getString(context.resources.getIdentifier("ai.milera.sdk_environment","string", context.packageName))
        } catch (e: Exception) {
            SdkLogs.e("WixiProviders", "encountered exception", e)
            null
        }
    }

    /**
     * Exposes the private main-looper handler declared below; lazy initialization makes the
     * declaration order irrelevant.
     */
    val mainThreadHandler: Handler by lazy {
        mainHandler
    }

    val apiConsumer: WixiApiConsumer by lazy {
        WixiApiConsumer(api, networkTransport, sessionManager, logger, context)
    }


    val networkTransport: WixiNetworkTransport by lazy {
        MainNetworkTransport(context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
            sessionManager, expectedTransports)
    }



    /**
     * Runnables posted to this handler run on the UI thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val defaultPreferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences("wixi_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Kept in a preferences file separate from defaultPreferences; both are passed to the session
     * manager.
     */
    private val appPropertiesPreferences: SharedPreferences   by lazy {
        context.applicationContext.getSharedPreferences("app_properties_prefs",
            Context.MODE_PRIVATE)
    }

    private val sessionManager: WixiSessionManager  by lazy {
        WixiSessionManager(defaultPreferences, appPropertiesPreferences, partnerInfo, environment, settings.baseURL)
    }

    /**
     *  Retrofit interface for the Wixi API, built on the transport's OkHttp client.
     */
    private val api: WixiApi by lazy {
        // Reading sessionManager.endpoint forces the session manager, and with it partnerInfo, to
        // be built before the API.
        val apiRetrofit = Retrofit.Builder().baseUrl(sessionManager.endpoint)
            .client(networkTransport.apiOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        apiRetrofit.create(WixiApi::class.java)
    }





    val partnerInfo: PartnerInfo by lazy {
        val appSecret = this.settings.appSecret;
        val developerId = this.settings.developerId;
        val developerSecret = this.settings.developerSecret;
        val appId = this.settings.appId;
        // A return value of 0 means the resource is absent, so partnerPlatformId stays empty.
        val partnerPlatformResourceId = context.resources.getIdentifier("ai.milera.sdk_partnerPlatformId","string", context.packageName);
        var partnerPlatformId = "";
        if (partnerPlatformResourceId != 0) {partnerPlatformId = context.getString(partnerPlatformResourceId);}
        // verify that the partner credentials are passed in the settings
        if ((appSecret.length <= 0) || (developerId.length <= 0 ||developerSecret.isNullOrBlank() ||
                    appId.isNullOrBlank())) {
            // Reached when any of the four settings credentials is empty or blank, for example
            // appSecret "". The platform id read from resources is then not used.
            try {
                val stream = context.applicationContext.assets.open("wixi_sdk.json");
                val sdkInfo   = Gson().fromJson(InputStreamReader(stream), WixiSdkJson::class.java);
                // This is only logged; the asset's partner info is still returned.
                if (sdkInfo.partnerInfo?.partnerPlatformId?.isBlank() == true) {
                    SdkLogs.s("WixiProviders", "Wixi partner platform id not included in Assets");
                }
                val partnerInfojs = sdkInfo.partnerInfo;
                if (partnerInfojs != null) {
                    return@lazy partnerInfojs;
                }

            } catch (e:Exception) {

            }
            // Reached when the asset is missing, fails to parse, or has no partnerInfo.
            SdkLogs.s("WixiProviders", "did not find partner info in assets");
            return@lazy PartnerInfo();
        }
        if (partnerPlatformId.isNullOrBlank()) {
            SdkLogs.s("WixiProviders", "Wixi partner platform id not included in Resources");
        }
        // All four settings credentials are non-empty here; the platform id may still be empty.
        return@lazy PartnerInfo(developerId, developerSecret, appId, appSecret, partnerPlatformId);
    }

}
