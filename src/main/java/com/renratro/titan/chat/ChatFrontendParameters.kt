/*
 * Bundles keywords, string metadata and a service name for JSON through Moshi.
 */
package com.renratro.titan.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatFrontendParameters(
    val keywords: List<String>,
    val metadata: Map<String, String>,
    val service: String
)
