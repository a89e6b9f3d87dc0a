/*
 * Holds three string identifiers and three flags, which Moshi reads and writes as JSON through
 * SendChannelMessageRequestJsonAdapter.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendChannelMessageRequest(
    val clientChannelId: String,
    val isOffBizChat: Boolean,
    val channelId: String,
    val isLiveChatRequest: Boolean,
    val carrierId: String,
    val isFirstChat: Boolean,
)
