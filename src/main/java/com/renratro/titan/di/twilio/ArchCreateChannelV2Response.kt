/*
 * Holds a channel's id and token, plus a SendChannelMessageRequest that may be null.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelV2Response(
    val channelId: String,
    val token: String,
    val sendChannelMessageRequest: SendChannelMessageRequest?
)
