/*
 * Static helpers that build an XML parser with DTD and external entity handling turned off, test
 * for empty strings and load JSON configs from app assets. loadJsonConfig serves names from the
 * shared AllConfig.cache and reads an asset only for names in AllConfig.names. Failures are logged
 * through SdkLogs, and callers get null or an empty string instead of an exception.
 */
package app.util

import ai.milera.sdk.discovery.utils.SdkLogs
import android.content.Context
import app.util2.LogFlows
import app.util.AdResources as AllConfig
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

object AppUtils {
    // ========================================================================
    // XML/DOCUMENT UTILITIES
    // ========================================================================

    fun newSecureDocumentBuilder(): DocumentBuilder? {
        // An unsupported feature is only logged, so the returned builder may lack some of these
        // limits.
        val dbf = DocumentBuilderFactory.newInstance()

        // Disable DOCTYPE declarations to prevent XXE attacks
        setSafeFeature(dbf, "http://apache.org/xml/features/disallow-doctype-decl", true)

        // Disable external entities
        setSafeFeature(dbf, "http://xml.org/sax/features/external-general-entities", false)
        setSafeFeature(dbf, "http://xml.org/sax/features/external-parameter-entities", false)

        // Disable loading external DTDs
        setSafeFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false)

        // Additional security settings
        try {
            // A failure here is swallowed without logging, unlike the features above.
            dbf.isXIncludeAware = false
        } catch (e: Exception) {
            // ignored
        }

        dbf.isExpandEntityReferences = false

        // Callers must handle null, which is returned after logging when no builder can be made.
        return try {
            dbf.newDocumentBuilder()
        } catch (e: Exception) {
            SdkLogs.e("GiUtils", "encountered exception", e)
            null
        }
    }

    // ========================================================================
    // STRING UTILITIES
    // ========================================================================
    @JvmStatic
    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    // ========================================================================
    // CONFIG LOADING
    // ========================================================================
    fun loadJsonConfig(context: Context, configName: String): String {
        // Locking the cache makes check, read and store one step, so concurrent calls for one name
        // read its asset once.
        synchronized(AllConfig.cache) {
            // Check if already cached
            var result = AllConfig.cache[configName]

            // If not cached and config exists in the set, load it
            if (result == null && configName in AllConfig.names) {
                // A failed read is not cached, so the next call tries again.
                result = readJsonConfig(context, configName)
                result?.let {
                    AllConfig.cache[configName] = it
                }
            }

            // Return result or empty string
            return result ?: run {
                SdkLogs.s("GiUtils", "Could not find config for: $configName")
                ""
            }
        }
    }

    private fun readJsonConfig(context: Context, configName: String): String? {
        // A name such as "ads" opens "ads.json", decoded as UTF-8 through an 8192-character
        // buffer.
        val assetName = "$configName.json"
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null

        return try {
            inputStream = context.assets.open(assetName)
            reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)

            LogFlows.readText(reader)
        } catch (e: Exception) {
            SdkLogs.e("AllConfig", "encountered exception", e)
            null
        } finally {
            // Each close has its own try so a failure closing the reader still lets the stream
            // close.
            try {
                reader?.close()
            } catch (e: Exception) { }

            try {
                inputStream?.close()
            } catch (e: Exception) { }
        }
    }

    // ========================================================================
    // HELPERS
    // ========================================================================
    fun setSafeFeature(dbf: DocumentBuilderFactory, feature: String, value: Boolean) {
        try {
            dbf.setFeature(feature, value)
        } catch (e: Exception) {
            SdkLogs.e("GiUtils", "encountered exception", e)
        }
    }
}
