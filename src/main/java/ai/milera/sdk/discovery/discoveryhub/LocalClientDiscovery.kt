/*
 * Gathers a description of this phone and its current Wi-Fi and cellular network and uploads it as
 * a single local-client entry of a batch discovery request. performLocalClientDiscovery hands off
 * to preparePayloadLocalClientDiscovery. That method reads the phone name and builds a JSON map
 * with constructLocalClientMap. Unless cancelled, it then reads the same fields again into a
 * LocalClientRequest that carries the map's text as clientInfo, sends it through apiConsumer.batch
 * and reports to the callback. cancelLocalClient only sets a flag, which is checked before the
 * work starts and again after the map is built.
 */
package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.LocalClientRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class LocalClientDiscovery(
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport,
    private val publishUpdateCallback: PublishUpdate
) {

    /**
     * Receives false when a cancel is seen after the map is built, and true once the batch call
     * returns; it is not called when discovery is skipped at the start.
     */
    interface PublishUpdate {
        @Throws(InterruptedException::class)
        fun onCompleteLocalClientDiscovery(completed: Boolean)
    }

    /**
     * Only cancelLocalClient sets this and nothing here clears it, so a cancelled instance does no
     * further discovery.
     */
    private var isCancelled = false

    private fun canUse5GHz(wifiManager: WifiManager): String {
        // check is5GHzBandSupported
        return wifiManager.is5GHzBandSupported().toString()
    }

    @Throws(JSONException::class)
    private fun constructLocalClientMap(context: Context, phoneName: String?): JSONObject {
        val localClientResultMap = JSONObject()

        // Both services come from the application context and are null when the cast fails; the
        // Wi-Fi or telephony keys are then simply left out of the map.
        val wifiManager = getWifiManager(context)
        val telephonyManager = getTelephonyManager(context)

        localClientResultMap.put("ipAddress", networkTransport.getLocalIpAddress())
        localClientResultMap.put("make", getDeviceMake())
        localClientResultMap.put("model", getDeviceModel())
        // The name can be null, and org.json's put with a null value removes the key rather than
        // storing null.
        localClientResultMap.put("name", phoneName)

        localClientResultMap.put("operatingSystem", "Android")
        localClientResultMap.put("osVersion", getOSVersion())

        localClientResultMap.put("language", getDeviceLanguage())

        // -- WiFi --
        wifiManager?.let { localClientResultMap.put("ssid", getSSID(it)) }
        wifiManager?.let { localClientResultMap.put("bssid", getBSSID(it)) }
        wifiManager?.let { localClientResultMap.put("signalStrength", getSignalStrength(it)) }

        // ... Telephony
        if (telephonyManager != null) {
            localClientResultMap.put("carrierName", telephonyManager.networkOperatorName)
        }

        var str: String

        if (telephonyManager != null) {
            str = telephonyManager.networkOperator
            // take(3) keeps the whole string when it is shorter, so "310260" gives "310" and "31"
            // gives "31".
            localClientResultMap.put("mobileCountryCode", str.take(3))
        }

        if (telephonyManager != null) {
            str = telephonyManager.networkOperator
            val startIndex = str.length
            // Keeps the characters after the three-digit country code, or the whole string when it
            // has three or fewer; for "310260" this gives "260", for "31" it gives "31" and for ""
            // it gives "".
            val mobileNetworkCode = if (startIndex > 3) str.substring(3) else str
            localClientResultMap.put("mobileNetworkCode", mobileNetworkCode)
        }

        if (telephonyManager != null) {
            localClientResultMap.put("isoCountryCode", telephonyManager.networkCountryIso)
        }

        // Include app properties
        localClientResultMap.put("appProperties", getAppProperties(context))

        return localClientResultMap
    }

    private fun getAppProperties(context: Context): String? {
        val preferences = context.getSharedPreferences("app_properties_prefs" , Context.MODE_PRIVATE)
        return preferences.getString("appProps", "")!!.takeIf { it.isNotEmpty() }
    }

    private fun getBSSID(wifiManager: WifiManager): String {
        // A null BSSID is sent as an empty string so the field is always a string.
        return wifiManager.connectionInfo.bssid ?: ""
    }

    private fun getDeviceLanguage(): String {
        return Locale.getDefault().displayLanguage
    }

    private fun getDeviceMake(): String {
        return Build.MANUFACTURER
    }

    private fun getDeviceModel(): String {
        return Build.MODEL
    }

    private fun getOSVersion(): String {
        // This is the numeric API level, such as "34", not the release name.
        return Build.VERSION.SDK_INT.toString()
    }

    private fun getPhoneName(context: Context): String? {
        // The name can be null; in that case the concatenation below yields text beginning with
        // "null||".
        val name = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)

        val preferences = context.getSharedPreferences("v", Context.MODE_PRIVATE)

        // Retrieve and remove j_num once
        val jNum = preferences.getString("j_num", null)
        // The value is removed as soon as it is read, so only the first call after it is stored
        // appends it; for example, "Pixel" with j_num "42" gives "Pixel||42", and the next call
        // gives "Pixel".
        if (jNum != null) {
            preferences.edit().remove("j_num").apply()
            SdkLogs.s("v", "j_num=$jNum")
            return "$name||$jNum"
        }

        return name
    }

    private fun getSSID(wifiManager: WifiManager): String {
        return wifiManager.connectionInfo.ssid
    }

    private fun getSignalStrength(wifiManager: WifiManager): String {
        // The signal level is reported in dBm, for example "-55".
        return wifiManager.connectionInfo.rssi.toString()
    }

    private fun getTelephonyManager(context: Context): TelephonyManager? {
        return context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private fun getWifiFrequency(wifiManager: WifiManager): String {
        // The frequency is in MHz, for example "2437" or "5180".
        return wifiManager.connectionInfo.frequency.toString()
    }

    private fun getWifiManager(context: Context): WifiManager? {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    private fun isUsing5GHz(wifiManager: WifiManager): String {
        val frequency = wifiManager.connectionInfo.frequency
        // The comparison is against MHz: 2437 gives "false" and 5180 gives "true", and any
        // frequency above 3000 also counts as true.
        val isUsing5GHz = frequency > 3000
        return isUsing5GHz.toString()
    }

    @Throws(InterruptedException::class, JSONException::class)
    private fun preparePayloadLocalClientDiscovery(context: Context) {

        // The name is read once and reused for both the map and the request, because a second
        // getPhoneName call would no longer see j_num and would return a different name.
        val phoneName = getPhoneName(context)

        val localClientResultMap = constructLocalClientMap(context, phoneName)
        SdkLogs.s("Tech_6", "Info : $localClientResultMap")

        // The cancel check runs after the map is built, so a cancel that arrives during the build
        // still stops the upload.
        if (isCancelled) {
            publishUpdateCallback.onCompleteLocalClientDiscovery(false)
            return
        }

        // Gather the fields of the request
        val ip = networkTransport.getLocalIpAddress()
        val osVersionRelease = getOSVersion()
        val operatingSystem = "Android"
        // A missing WifiManager gives "" for each Wi-Fi field here, while the map leaves those
        // keys out.
        val ssid = getWifiManager(context)?.let { getSSID(it) } ?: ""
        val bssid = getWifiManager(context)?.let { getBSSID(it) } ?: ""
        val signalStrength = getWifiManager(context)?.let { getSignalStrength(it) } ?: ""
        val wifiFrequency = getWifiManager(context)?.let{ getWifiFrequency(it) } ?: ""
        val isUsing5GHz = getWifiManager(context)?.let{ isUsing5GHz(it) } ?: ""
        val canUse5GHz = getWifiManager(context)?.let{ canUse5GHz(it) } ?: ""
        val deviceMake = getDeviceMake()
        val deviceModel = getDeviceModel()
        // clientInfo carries the whole JSON map as text, while appProps is read from preferences
        // again on its own.
        val appProperties = localClientResultMap.toString()
        val appProps = getAppProperties(context)

        // will now send the payload
        val item = LocalClientRequest(
            name = phoneName,
            ip = ip,
            osVersion = osVersionRelease,
            operatingSystem = operatingSystem,
            ssid = ssid,
            signalStrength = signalStrength,
            bssid = bssid,
            wifiFrequency = wifiFrequency,
            using5GHz = isUsing5GHz,
            supports5GHz = canUse5GHz,
            make = deviceMake,
            model = deviceModel,
            clientInfo = appProperties,
            localIp = ip,
            appProperties = appProps
        )

        // The batch holds one entry in tech6List and is tagged with the local-client class.
        val request = BatchDiscoveryRequest(
            tech6List = listOf(item),
            requestClass = DiscoveryRequestClass.LOCALCLIENT
        )

        apiConsumer.batch(request)

        // This is reached only if batch returns normally.
        publishUpdateCallback.onCompleteLocalClientDiscovery(true)
    }

    fun cancelLocalClient() {
        isCancelled = true
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun performLocalClientDiscovery(context: Context) {
        // This returns without calling the callback, unlike a cancel seen later in
        // preparePayloadLocalClientDiscovery.
        if (isCancelled) return

        preparePayloadLocalClientDiscovery(context)
    }
}
