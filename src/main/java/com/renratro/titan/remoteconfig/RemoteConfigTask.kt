/*
 * Holds a string-to-string map that is read from and written to the JSON key "body".
 */
package com.renratro.titan.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class RemoteConfigTask(
    @Json(name = "body") val data: Map<String, String>
)
