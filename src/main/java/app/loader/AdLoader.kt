package app.loader

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.gi.model.config.Config
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback
import android.content.Context
import app.json.JsonParser
import app.util.AppUtils

/**
 * Classifies the gateway from the bundled router description (asset gi_config.json): a readable
 * config answers onSuccess as a supported gateway whose node_slug is the config's family; a missing
 * or unreadable one answers onError.
 */
class AdLoader(private val context: Context) {
    fun load(context: Context, sdkContext: WixiApiConsumer, name: String, callback: WixiClassifyResponseCallback) {
        val json = AppUtils.loadJsonConfig(context, "gi_config")
        val config = if (json.isEmpty()) null else JsonParser().parse(Config::class.java, json)
        if (config == null) {
            callback.onError(WixiClassifyResponse())
            return
        }
        callback.onSuccess(WixiClassifyResponse(node_slug = config.family, isSupported = true, configJson = json))
    }
}
