/*
 * Models a reply that nests the channel id and token under a required CreateChannelResponse key.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelResponse(
    val CreateChannelResponse: InnerCreateChannelResponse,
) {
    @JsonClass(generateAdapter = true)
    data class InnerCreateChannelResponse(
        val ChannelId: String,
        val Token: String,
    )
}
