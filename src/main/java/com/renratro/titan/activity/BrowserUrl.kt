/*
 * Holds a single URL string that Moshi reads from and writes to JSON.
 */
package com.renratro.titan.activity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrowserUrl(val url: String)
