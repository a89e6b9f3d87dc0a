package network

import com.renratro.titan.subsystems.networking.HTTPMethod

import java.net.MalformedURLException
import java.net.URI

interface HttpRequest {
    val httpMethod: HTTPMethod
    val headers: Map<*, *>?
    /**
     * May throw MalformedURLException while building the encoded payload list.
     */
    @Throws(MalformedURLException::class)
    fun encodePayloads(): List<ChainMapper>
    val baseURL: URI
}
