/*
 * Converts ArchGetTokenResponse to and from JSON by handling only the outer ChatTokenResponse key.
 * It delegates the nested object to an InnerChatTokenResponse adapter obtained from moshi. Other
 * top-level keys are passed over, and the wrapper is built once the outer object is closed.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2
import com.renratro.titan.di.twilio.ArchGetTokenResponse.InnerChatTokenResponse

class ArchGetTokenResponseJsonAdapter(
    moshi: O_2
) : t_2<ArchGetTokenResponse>() {
    private val options: w_2 = w_2.a("ChatTokenResponse")
    /**
     * The nested Token value is never read here, because parsing of that object happens entirely
     * in the delegated adapter.
     */
    private val chatTokenResponseAdapter: t_2<InnerChatTokenResponse> =
        moshi.c(InnerChatTokenResponse::class.java, emptySet(), "ChatTokenResponse")

    override fun fromJson(reader: y_2): ArchGetTokenResponse {
        var chatTokenResponseInner: InnerChatTokenResponse? = null
        reader.d()

        loop@ while (reader.j()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> {
                    // A ChatTokenResponse key with a null value throws at once. A body with no
                    // such key, such as {"Token":"t"} at top level, throws after the loop instead.
                    chatTokenResponseInner = chatTokenResponseAdapter.fromJson(reader)
                        ?:
                        throw f_2.m("ChatTokenResponse", "ChatTokenResponse", reader)

                }
            }
        }
        reader.f()
        return ArchGetTokenResponse(
            ChatTokenResponse = chatTokenResponseInner ?:
                throw f_2.g("ChatTokenResponse", "ChatTokenResponse", reader)

        )
    }

    override fun toJson(writer: F_2, value_: ArchGetTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("ChatTokenResponse")
        chatTokenResponseAdapter.toJson(writer, value_.ChatTokenResponse)
        writer.i()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ArchGetTokenResponse)"
}
