package app.json

import com.google.gson.Gson

/**
 * Reads a JSON text into the given class with Gson, so @SerializedName keys apply.
 */
class JsonParser {
    fun <T> parse(type: Class<T>, json: String?): T? = Gson().fromJson(json, type)
}
