/*
 * Holds two required settings flags, both marked for Moshi JSON mapping.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractSettings(
  val isSurveyDisabled: Boolean,
  val isNotificationDisabled: Boolean
)
