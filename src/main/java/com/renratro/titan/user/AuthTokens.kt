/*
 * Immutable set of three required token strings plus an integer expiresIn.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTokens(
  val accessToken: String,
  val idToken: String,
  val refreshToken: String,
  val expiresIn: Int
)
