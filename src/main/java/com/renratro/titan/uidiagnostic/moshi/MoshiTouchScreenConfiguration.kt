/*
 * Immutable touch-screen settings with nine non-null properties;
 * MoshiTouchScreenConfigurationJsonAdapter fails parsing when any of them is absent or JSON null.
 */
package com.renratro.titan.uidiagnostic.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoshiTouchScreenConfiguration(
  val format: List<String>,
  val cellFillColor: String,
  val cellHighlightColor: String,
  val cellBorderColor: String,
  val backgroundColor: String,
  val timeoutInSeconds: Float,
  val userMessageText: String,
  val userMessageTextColor: String,
  val userMessageBGColor: String
)
