/*
 * Models a JSON response whose single CreateChannelResponse object carries a ChannelId and a
 * Token, both required non-null strings.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonClass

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
