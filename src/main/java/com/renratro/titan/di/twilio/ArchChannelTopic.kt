/*
 * Declares ChannelTopic, a Moshi-mapped model pairing a keyword list with string metadata.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

class Arch {
    @JsonClass(generateAdapter = true)
    data class ChannelTopic(
        val keywords: List<String>,
        val metadata: Map<String, String>,
    )
}
