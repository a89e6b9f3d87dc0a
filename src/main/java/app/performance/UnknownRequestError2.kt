/*
 * Request error that holds a URI; both the message and toString include it.
 */
package app.performance

import java.net.URI

data class UnknownRequestError2(val url: URI) : RequestError() {
    override val message: String = "Unknown request URL: $url"

    override fun toString(): String = "UnknownRequest(url=$url)"
}
