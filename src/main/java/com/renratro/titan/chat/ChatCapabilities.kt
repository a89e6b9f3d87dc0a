/*
 * Carries a set of chat service names for JSON via Moshi.
 */
package com.renratro.titan.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatCapabilities(
    val chatServices: Set<String>
)
