/*
 * Carries the url returned in a deep-link response, as decoded by Moshi.
 */
package com.renratro.titan.deeplinks

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DeepLinksResponse(val url: String)
