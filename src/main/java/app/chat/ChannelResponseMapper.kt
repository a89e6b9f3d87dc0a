/*
 * Casts the input to ArchGetChannelResponse and wraps its channel in b_2, or returns a_2.l when
 * the channel is null.
 */
package app.chat

import com.renratro.titan.chat.amazonconnect.ArchGetChannelResponse
import D3.a_2
import D3.b_2
import x3.e_2

object ChannelResponseMapper : e_2 {
    override fun apply(v: Any): Any {
        val channel = (v as ArchGetChannelResponse).channel ?: return a_2.l
        return b_2(channel)
    }
}
