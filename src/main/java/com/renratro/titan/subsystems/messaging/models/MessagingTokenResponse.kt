/*
 * A single-token payload whose JSON form is handled by a generated Moshi adapter.
 */
package com.renratro.titan.subsystems.messaging.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessagingTokenResponse(
    val token: String
)
