/*
 * Turns an OperationError into Inner so that Moshi writes type, message and an optional code. Only
 * code may be null, and reading back throws.
 */
package com.renratro.titan.bridge

import app.channel.OperationError
import app.channel.ErrorKind

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass

class OperationErrorJsonAdapter {
    // Serialization only; reading is not supported.
    @FromJson
    fun deserialize(inner: Inner): OperationError {
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(error: OperationError): Inner =
        Inner(
            type = error.type,
            message = error.message,
            code = error.code,
        )

    /**
     * Moshi uses OperationErrorJsonAdapter_InnerJsonAdapter for this class.
     */
    @JsonClass(generateAdapter = true)
    data class Inner(
        val type: ErrorKind,
        val message: String,
        val code: String?,
    )
}
