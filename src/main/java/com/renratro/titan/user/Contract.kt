/*
 * Holds a contract's fields as Moshi maps them; only simOnlyDpSubscriptionEnabled may be null or
 * absent in JSON.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contract(
  val subscriberId: String,
  val mdn: String,
  val serviceEnabled: Boolean,
  val enrolledModelCode: String,
  val kfsServiceEnabled: Boolean,
  val appleSubscriptionEnabled: Boolean,
  val simOnlyDpSubscriptionEnabled: Boolean?,
  val brand: String
)
