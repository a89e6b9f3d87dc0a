/*
 * Exception holding a URL whose scheme was not recognized; both the message and toString include
 * the URL.
 */
package app.performance

import java.net.URI

data class UnrecognizedRequestUrlError(val url: URI) : Exception() {
    override val message: String = "Demultiplexer does not recognize " +
            "scheme in $url."

    override fun toString(): String = "UnrecognizedRequestURL(url=$url)"
}
