/*
 * Turns a BusyError into the flat Inner record so that Moshi writes it as a JSON object with type,
 * message, resource and owner. Reading it back throws.
 */
package com.renratro.titan.bridge

import app.channel.BusyError
import app.channel.ErrorKind
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass

class BusyErrorJsonAdapter {
    // Serialization only; reading is not supported.
    @FromJson
    fun deserialize(inner: Inner): BusyError {
        throw UnsupportedOperationException()
    }

    @ToJson
    fun serialize(error: BusyError): Inner =
        Inner(
            type = error.type,
            message = error.message,
            resource = error.resource,
            owner = error.owner,
        )

    /**
     * Moshi pairs this annotation with BusyErrorJsonAdapter_InnerJsonAdapter, which rejects a null
     * or missing value for any of the four fields.
     */
    @JsonClass(generateAdapter = true)
    data class Inner(
        val type: ErrorKind,
        val message: String,
        val resource: String,
        val owner: String,
    )
}
