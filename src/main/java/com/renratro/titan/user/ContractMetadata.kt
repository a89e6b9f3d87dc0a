/*
 * Carries three contract flags; simOnlyDpSubscriptionEnabled is the only one allowed to be null.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractMetadata(
  val kfsServiceEnabled: Boolean,
  val appleSubscriptionEnabled: Boolean,
  val simOnlyDpSubscriptionEnabled: Boolean?
)
