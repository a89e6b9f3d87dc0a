/*
 * Reads and writes InnerChatTokenResponse as a JSON object with a single required string key,
 * Token, and ignores any other keys when reading. Parsing stores the value in a nullable local and
 * checks it only after the object ends. As a result, {} and {"Token":null} both fail, but at
 * different points.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2

class ArchGetTokenResponse_InnerChatTokenResponseJsonAdapter(
    moshi: O_2
) : t_2<ArchGetTokenResponse.InnerChatTokenResponse>() {
    private val options: w_2 = w_2.a("Token")
    private val stringAdapter: t_2<String> = moshi.c(
        String::class.java,
        emptySet(), "Token")

    override fun fromJson(reader: y_2): ArchGetTokenResponse.InnerChatTokenResponse {
        var token: String? = null

        reader.d()
        while (reader.j()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                // Repeated Token keys leave the last value. An explicit null throws here, before
                // the object is finished.
                0 -> token = stringAdapter.fromJson(reader)
                    ?: throw f_2.m("Token", "Token",
                        reader)
            }
        }
        reader.f()
        return ArchGetTokenResponse.InnerChatTokenResponse(
            Token = token ?: throw f_2.g("Token", "Token", reader)
        )
    }

    override fun toJson(writer: F_2, value_: ArchGetTokenResponse.InnerChatTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("Token")
        // Output is exactly one Token key carrying the stored string.
        stringAdapter.toJson(writer, value_.Token)
        writer.i()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ArchGetTokenResponse.InnerChatTokenResponse)"
}
