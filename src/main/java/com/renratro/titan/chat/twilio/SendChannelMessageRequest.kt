/*
 * Models the request sent on a channel: three string ids and three boolean flags, all required and
 * non-nullable.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendChannelMessageRequest(
    val clientChannelId: String,
    val isOffBizChat: Boolean,
    val channelId: String,
    val isLiveChatRequest: Boolean,
    val carrierId: String,
    val isFirstChat: Boolean
)
