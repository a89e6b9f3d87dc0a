/*
 * Holds the SDK's session identity for one partner and environment. It resolves the server
 * endpoint, reads the client ID and auth token from a preferences store on first use, and caches
 * them in memory. It also adds those values as headers to outgoing OkHttp requests. saveSession
 * writes both values to memory and storage under environment-specific keys, and destroySession
 * removes them and closes the newest discovery and health sessions. A JWT is read separately from
 * a JSON string in a second preferences store, and goId stays fixed for the life of the instance.
 */
package ai.milera.sdk.api

import ai.milera.sdk.discovery.utils.SdkLogs

import android.content.SharedPreferences

import androidx.annotation.CheckResult

import okhttp3.Interceptor as y_2
import okhttp3.Request as G_2

import java.util.Stack
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

private const val TAG = "SessionManager"

/**
 * Base class responsible for retrieving and saving the Wixi sessions data: client ID and auth token.
 *
 * You should extend this class to configure with the specific partner, environment,
 * and any other necessary configurations.
 */
abstract class BaseSessionManager(
    private val wixiSharedPreferences: SharedPreferences,
    private val appPropSharedPreferences: SharedPreferences,
    val partnerInfo: PartnerInfo,
    environmentKey: String?,
    baseURL: String
) {
    private val partnerId: String = partnerInfo.partnerId

    private var pClientId: String? = null
    private var pAuthToken: String? = null
    private var pJwtToken: String? = null

    private val defaultEnv get() = WixiEnvironment.CatalinaProd

    // Unknown or missing keys fall back to the default environment
    private val environment: WixiEnvironment =
        environmentKey?.let { environmentKeys[it] } ?: defaultEnv

    /**
     * Prefixes each of the environment's certificate hashes with "sha256/" and builds a new array
     * on every call.
     */
    private fun sha256Certs(): Array<String> =
        environment.certHashes.map { "sha256/$it" }.toTypedArray()

    // An empty base URL (WixiCore's settings) takes the environment's host; the wixi.endpoint
    // system property points it at another server instead.
    val endpoint: String = baseURL.ifEmpty {
        System.getProperty("wixi.endpoint") ?: "https://" + environment.url.removeSuffix("/")
    } + "/"
    val pingEndpoint get() = "${endpoint}ping"
    /**
     * Only a non-null stored value is cached, so while storage has no client ID each read goes
     * back to the preferences.
     */
    val clientId get() = pClientId ?: runRetrieveClientId().also { pClientId = it }
    val authToken get() = pAuthToken ?: runRetrieveAuthToken().also { pAuthToken = it }

    /**
     * Looks for a "jwt" field in the JSON stored under "appProps", then caches and returns it.
     * When the field is missing, blank or not a string, or the JSON fails to parse, an empty
     * string is cached instead. Later reads then return "" without rereading until destroySession
     * clears the cache.
     */
    val jwtToken : String? get() {
        val tempToken = pJwtToken
        when{
            tempToken != null -> return tempToken
            else ->{
                try {
                    val jsonString = appPropSharedPreferences.getString("appProps","")
                    when{
                        !jsonString.isNullOrBlank()->{
                            val jsonObject = JSONObject(jsonString)
                            val jwt = jsonObject.optString("jwt")
                            when{
                                !jwt.isNullOrBlank() -> {
                                    // optString also turns numbers or objects into text, so the
                                    // raw value is fetched to reject anything that is not a real
                                    // string. The JSONException thrown for that case is caught
                                    // below.
                                    val optJwt = jsonObject.get("jwt")
                                    when (optJwt) {
                                        is String -> {

                                            SdkLogs.publishLog(TAG,"JWT included in app properties.")
                                            pJwtToken = optJwt

                                            return optJwt
                                        }
                                        else -> throw JSONException("JWT value not in String format")
                                    }
                                }
                                else -> {
                                    SdkLogs.publishLog(TAG,"JWT not included in app properties.")
                                }
                            }
                        }
                        else ->{
                            SdkLogs.publishLog(TAG,"JWT not included in app properties.")
                        }
                    }
                }catch (E: JSONException){
                    SdkLogs.publishLog(TAG,"JWT not decoded in app properties.")
                }
            }
        }
        pJwtToken = ""
        return pJwtToken
    }

    /**
     * Generated once per instance and sent as X-WXGoID on authed requests; destroySession does not
     * change it.
     */
    private val pGoId = UUID.randomUUID().toString()
    val goId get() = pGoId

    private var pDiscoverId: String? = null

    /**
     * Each stack records the IDs of started sessions, and the cancel methods pop the newest one.
     */
    private val discoveryIdStack = Stack<String>()
    private val healthIdStack = Stack<String>()

    init {
        SdkLogs.publishLog(TAG, endpoint)
    }

    private var advancedDiscoverId: String? = null
    val advancedDiscoveryId get() = advancedDiscoverId
    val discoverId get() = pDiscoverId
    val healthId get() = pHealthId

    private var pHealthId: String? = null

    /**
     * Reading authToken here can load it from storage, so checking isAuthed also performs that
     * first read.
     */
    val isAuthed get() = authToken?.isNotEmpty() == true

    /**
     * The default environment uses the plain key "clientId", and any other environment appends its
     * string form to the key. This keeps the sessions of different environments from overwriting
     * each other.
     */
    private fun runRetrieveClientId(): String? =
        if (environment == WixiEnvironment.CatalinaProd) {
            wixiSharedPreferences.getString("clientId", null)
        } else {
            wixiSharedPreferences.getString("clientId.$environment", null)
        }

    private fun runRetrieveAuthToken(): String? =
        if (environment == WixiEnvironment.CatalinaProd) {
            wixiSharedPreferences.getString("authToken", null)
        } else {
            wixiSharedPreferences.getString("authToken.$environment", null)
        }

    /**
     * Synchronized on the instance so the cached pair and the stored pair are set together.
     * apply() writes to disk in the background, but the cached fields are already set by then.
     */
    @Synchronized
    fun saveSession(enrollment: Enrollment) {
        pClientId = enrollment.clientId
        pAuthToken = enrollment.authToken

        with(wixiSharedPreferences.edit()) {

            when (environment) {
                WixiEnvironment.CatalinaProd -> {
                    putString("clientId", enrollment.clientId)
                    putString("authToken", enrollment.authToken)
                }

                else -> {
                    putString("clientId.$environment", enrollment.clientId)
                    putString("authToken.$environment", enrollment.authToken)
                }
            }

            apply()
        }
    }

    /**
     * Removes the stored pair and clears the cached tokens. It then closes the newest discovery
     * session as unsuccessful, which leaves advancedDiscoveryId unchanged, and pops the newest
     * health ID.
     */
    @Synchronized
    fun destroySession() {
        with(wixiSharedPreferences.edit()) {

            when (environment) {
                WixiEnvironment.CatalinaProd -> {
                    remove("clientId")
                    remove("authToken")
                }

                else -> {
                    remove("clientId.$environment")
                    remove("authToken.$environment")
                }
            }

            apply()
        }

        pClientId = null
        pAuthToken = null
        pJwtToken = null

        cancelDiscoverySession(false)
        cancelHealthSession()
    }

    /**
     * Does nothing while a discovery ID exists. Otherwise a new UUID becomes both the current and
     * the advanced discovery ID and is pushed on the stack.
     */
    fun initDiscoverySession() {
        if (pDiscoverId != null) {
            return
        } else {
            val id = synchronized(discoveryIdStack) {
                pDiscoverId = UUID.randomUUID().toString()
                discoveryIdStack.push(pDiscoverId)
                advancedDiscoverId = pDiscoverId
                pDiscoverId
            }
            SdkLogs.publishLog(TAG,"GoID: $goId DiscoverID: $id")
        }
    }

    /**
     * On success, the ID on top of the stack becomes advancedDiscoveryId before it is popped. An
     * empty stack makes this a no-op.
     */
    fun cancelDiscoverySession(discoveryCompletedSuccessfully: Boolean) {
        if (discoveryIdStack.isEmpty()) {
            return
        } else {
            if (discoveryCompletedSuccessfully) {
                advancedDiscoverId = discoveryIdStack.peek()
            }
            discoveryIdStack.pop()
        }
    }

    /**
     * Follows the same steps as initDiscoverySession for health IDs, but keeps no advanced copy.
     */
    fun initHealthSession() {
        if (pHealthId != null) {
            return
        } else {
            val id = synchronized(healthIdStack) {
                pHealthId = UUID.randomUUID().toString()
                healthIdStack.push(pHealthId)
                pHealthId
            }
            SdkLogs.publishLog(TAG,"GoID: $goId HealthID: $id")
        }
    }

    fun cancelHealthSession() {
        if (healthIdStack.isEmpty()) {
            return
        } else {
            healthIdStack.pop()
        }
    }

    /**
     * Each subclass supplies this interceptor and defines what it does.
     */
    abstract fun constructLoggingInterceptor(): y_2

    /**
     * OkHttp requests are immutable, so the headers exist only on the returned copy. User-Agent
     * and the SDK version replace any existing values. The three session headers are appended, and
     * only when the auth token is non-empty.
     */
    @CheckResult
    fun setHeaders(request: G_2): G_2 {
        val builder = request.newBuilder()
        builder.header("User-Agent", userAgent)
        builder.header("X-WXSdkVersion", sdkVersion)

        if (isAuthed) {
            clientId?.let { builder.addHeader("X-WXClientID", it) }
            authToken?.let { builder.addHeader("X-WXAuthToken", it) }
            builder.addHeader("X-WXGoID", goId)
        }

        return builder.build()
    }

    companion object {

        // Available environments, only including Catalina envs.
        private val environmentKeys = mapOf(
            "f89b206c524811e8a646dac000236451" to WixiEnvironment.CatalinaTst,
            "99a9440e94d24309aa4037adb8e01bd4" to WixiEnvironment.CatalinaDev,
            "a4307e6c62f24799b5abe632fad37fa5" to WixiEnvironment.CatalinaQa,
            "9aaa7f5c7a574f05a08f5bd1833d183f" to WixiEnvironment.CatalinaStg,
            "a6eda62c58784a56bc9cf85c2ba1d470" to    WixiEnvironment.CatalinaProd
        )

        /**
         * Fixed strings that setHeaders sends on every request.
         */
        private val userAgent = "Wixi SDK Android null release"
        private val sdkVersion = "null"

        private const val attProTechPartnerId = "attprotech"
        private const val renratroPartnerId = "renratro"
        private const val verizonTechCoachPartnerId = "verizontechcoach"
        private const val id8PartnerId = "id8"
        private const val verizonPartnerId = "verizon"
    }
}
