/*
 * Models a JSON response whose ChatTokenResponse object holds a single required Token string.
 */
package com.renratro.titan.chat.twilio

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchGetTokenResponse(
    val ChatTokenResponse: InnerChatTokenResponse
) {

    @JsonClass(generateAdapter = true)
    data class InnerChatTokenResponse(
        val Token: String
    )
}
