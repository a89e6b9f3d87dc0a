/*
 * Wraps one required ArchCreateChannelV2Response under the lowercase key createChannelResponse.
 */
package com.renratro.titan.di.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelV2ContainerResponse(val createChannelResponse: ArchCreateChannelV2Response)
