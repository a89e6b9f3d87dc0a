package config

import ai.milera.sdk.api.TestConfiguration
import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * The health-check configuration: a copy in the app's files folder when one was stored there,
 * else the one shipped in the assets.
 */
object TestConfigLoader {
    const val FILE_NAME = "wixi_test_configuration.json"

    @JvmStatic
    fun loadTestConfiguration(context: Context): TestConfiguration {
        val stored = File(context.filesDir, FILE_NAME)
        val json = if (stored.exists()) stored.readText() else context.assets.open(FILE_NAME).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, TestConfiguration::class.java)
    }
}
