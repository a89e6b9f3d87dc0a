/*
 * Writes each ErrorKind as its rawValue, so it appears in JSON as a plain string. Reading throws.
 */
package com.renratro.titan.bridge

import app.channel.ErrorKind

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

class RequestErrorTypeJsonAdapter {
    // Serialization only; reading is not supported.
    @FromJson
    fun deserialize(json: String): ErrorKind {
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(type: ErrorKind): String = type.rawValue
}
