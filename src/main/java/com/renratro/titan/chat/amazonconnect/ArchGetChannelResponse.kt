package com.renratro.titan.chat.amazonconnect

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchGetChannelResponse(
    val channel: ArchCreateChannelV3Response?
)
