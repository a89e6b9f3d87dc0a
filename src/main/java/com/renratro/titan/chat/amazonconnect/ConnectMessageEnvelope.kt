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
        val moshiAdapter = Moshi.Builder().build()
            .adapter(ConnectMessageEnvelope::class.java).lenient()
    }

}
