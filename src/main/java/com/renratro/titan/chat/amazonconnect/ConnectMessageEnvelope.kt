package com.renratro.titan.chat.amazonconnect

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class ConnectMessageEnvelope(
    val mobileEnvelope: String?,
    val body: String) {
    companion object {
        /**
         * Lenient parsing accepts malformed JSON such as unquoted names, so inputs are not
         * strictly validated.
         */
        val moshiAdapter by lazy { Moshi.Builder().build()
            .adapter(ConnectMessageEnvelope::class.java).lenient() }

        /** The envelope a message text carries, or null when the text is no envelope. */
        fun tryParse(text: String): ConnectMessageEnvelope? = runCatching {
            org.json.JSONObject(text).let { ConnectMessageEnvelope(it.optString("mobileEnvelope").ifEmpty { null }, it.getString("body")) }
        }.getOrNull()
    }

}
