/*
 * Wraps one required messaging permission status for JSON exchange; status is never null.
 */
package com.renratro.titan.subsystems.messaging.models

import settings.MessagingSettingStatus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagingCheckPermissionsResponse(
    val status: MessagingSettingStatus
)
