/*
 * Wraps an ArchCreateChannelV2Response under the lower camel-case key createChannelResponse, which
 * must be present and non-null.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelV2ContainerResponse(
    val createChannelResponse: ArchCreateChannelV2Response
)
