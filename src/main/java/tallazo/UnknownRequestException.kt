/*
 * Exception for a request URI that names no known event, with the URI in its message.
 */
package tallazo

import java.net.URI

data class UnknownRequestException (
        val url: URI) : TallaZoException() {

    override val message: String = "Unknown request for user subsystem: $url"

    override fun toString(): String = "UnknownRequest(url=$url)"
}
