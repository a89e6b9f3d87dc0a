/*
 * Encodes parameters into the URL's query string and sets the result on an OkHttp Request.Builder.
 * Equality covers both the URL and the parameter map.
 */
package network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.io.IOException
import java.net.URL
import java.util.LinkedHashMap

class PercentEncodedRequest(val url: URL, val parameters: LinkedHashMap<String, Any?>) : RequestEncoding {

    @Throws(IOException::class)
    override fun applyTo(builder: Request.Builder) {
        val string = url.toString()
        val httpUrl = string.toHttpUrlOrNull() ?: throw IOException("URL is nil.")
        val urlBuilder = httpUrl.newBuilder()
        // Parameters follow the map's insertion order, after any query already in the URL.
        // addQueryParameter percent-encodes them, so q="a b" becomes ?q=a%20b, and a null value is
        // sent as the text null.
        for ((key, value) in parameters) {
            urlBuilder.addQueryParameter(key, value.toString())
        }
        builder.url(urlBuilder.build().toString())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is PercentEncodedRequest) {
                if (url == other.url && parameters == other.parameters) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return parameters.hashCode() + url.hashCode() * 31
    }

    override fun toString(): String {
        return "PercentEncoded(url=$url, parameters=$parameters)"
    }
}
