/*
 * A request description decoded from JSON: method and encoding are required, while body and
 * headers may be null or absent.
 */
package com.renratro.titan.subsystems.networking.models

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkRequestParams(
    val method: HTTPMethod,
    val body: String?,
    val headers: Map<String, String>?,
    val encoding: ParameterEncoding
)
