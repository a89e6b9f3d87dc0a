/*
 * Parameter encodings; the @Json names give the JSON strings, which match each raw value.
 */
package com.renratro.titan.subsystems.networking.encoding

import com.squareup.moshi.Json

enum class ParameterEncoding(val raw: String) {
    @Json(name = "url")
    urlEncoding("url"),

    @Json(name = "json")
    jsonEncoding("json")
}
