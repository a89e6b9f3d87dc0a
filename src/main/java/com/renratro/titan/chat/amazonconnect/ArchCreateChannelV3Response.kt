/*
 * Pairs a participant token with a contact id, both required non-null strings.
 */
package com.renratro.titan.chat.amazonconnect

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchCreateChannelV3Response(
    val participantToken: String,
    val contactId: String
)
