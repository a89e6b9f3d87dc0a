package com.renratro.titan.chat.twilio

import n3.JsonClass

/**
 * Property names are capitalized because they must match the JSON keys exactly.
 */
@JsonClass(generateAdapter = true)
data class ArchCreateChannelResponse(
    val CreateChannelResponse: InnerCreateChannelResponse
) {

    @JsonClass(generateAdapter = true)
    data class InnerCreateChannelResponse(
        val ChannelId: String,
        val Token: String
    )
}
