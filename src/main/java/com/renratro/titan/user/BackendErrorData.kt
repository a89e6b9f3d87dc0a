/*
 * Immutable code and message pair; both strings are required when parsed from JSON.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendErrorData(val code: String, val message: String)
