/*
 * Models the chat token reply as an outer object whose ChatTokenResponse field wraps one object
 * carrying the Token string.
 */
package com.renratro.titan.di.twilio

import M2.u_2

/**
 * {
 * "ChatTokenResponse": {
 * "Token": "jwt_token"
 * }
 * }
 */
@u_2(generateAdapter = true)
data class ArchGetTokenResponse(
    val ChatTokenResponse: InnerChatTokenResponse
) {
    @u_2(generateAdapter = true)
    data class InnerChatTokenResponse(
        val Token: String
    )
}
