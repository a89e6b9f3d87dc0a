package app.links

import java.net.URI

/** A link request for [uri] that could not be carried out. */
data class UnsupportedLinkError(val uri: URI) : Exception() {
    override val message: String = "Unsupported link: $uri"
}
