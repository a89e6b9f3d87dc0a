/*
 * Holds a channel id and token, which are required strings, plus an optional message request that
 * may be absent or null.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelV2Response(
    val channelId: String,
    val token: String,
    val sendChannelMessageRequest: SendChannelMessageRequest?
)
