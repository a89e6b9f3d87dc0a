@file:Suppress("UNCHECKED_CAST")

package retry

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renratro.diag.deviceinfo.InfoGetter

/**
 * Turns device-info getters into JSON for the telemetry reports: [named] puts the value under a
 * key, [asJson] gives the value itself, where a list of JSON objects becomes one object with all
 * their fields.
 */
object Getters {
    private val gson = Gson()

    @JvmStatic
    fun named(getter: InfoGetter<*>, name: String): InfoGetter<Any> =
        (getter as InfoGetter<Any?>).map { value -> JsonObject().apply { add(name, toJson(value)) } }

    @JvmStatic
    fun asJson(getter: InfoGetter<*>): InfoGetter<Any> = (getter as InfoGetter<Any?>).map { toJson(it) }

    @JvmStatic
    fun toJson(value: Any?): JsonElement = when {
        value is JsonElement -> value
        value is List<*> && value.isNotEmpty() && value.all { it is JsonObject } ->
            JsonObject().apply { value.forEach { (it as JsonObject).entrySet().forEach { (k, v) -> add(k, v) } } }
        value is List<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        else -> gson.toJsonTree(value)
    }
}
