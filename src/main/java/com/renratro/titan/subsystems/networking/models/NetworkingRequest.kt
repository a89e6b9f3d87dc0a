/*
 * Wraps decoded request params together with a base URI so they satisfy the Request interface. Its
 * fields are copied from params at construction. encodePayloads picks the content-type header and
 * the body payload from the encoding and from whether a body exists.
 */
package com.renratro.titan.subsystems.networking.models

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding

import java.net.URI

import network.Body
import network.Header
import network.JsonBody
import network.Payload
import network.Request
import network.UrlEncodedBody

/**
 * Shared across instances and chosen according to encoding.
 */
private val ContentTypeHeaderURLEncoded = Header("application/x-www-form-urlencoded; charset=utf-8")
private val ContentTypeHeaderJsonEncoded = Header("application/json")

data class NetworkingRequest(
    override val baseURL: URI,
    val params: NetworkRequestParams
) : Request {
    override val httpMethod: HTTPMethod = params.method
    val body: String? = params.body
    override val headers: Map<String, String>? = params.headers
    val encoding: ParameterEncoding = params.encoding

    // Always returns two payloads: the encoding's content-type header first, then the body
    // payload.
    override fun encodePayloads(): List<Payload> {
        return when (encoding) {
            ParameterEncoding.urlEncoding -> {
                // Without a body, only the HTTP method is passed on; with a body, URL encoding
                // also gets the base URI, while JSON encoding does not.
                if (body == null) {
                    listOf(
                        ContentTypeHeaderURLEncoded,
                        Body(httpMethod)
                    )
                } else {
                    listOf(
                        ContentTypeHeaderURLEncoded,
                        UrlEncodedBody(baseURL, body, httpMethod)
                    )
                }
            }
            ParameterEncoding.jsonEncoding -> {
                if (body == null) {
                    listOf(
                        ContentTypeHeaderJsonEncoded,
                        Body(httpMethod)
                    )
                } else {
                    listOf(
                        ContentTypeHeaderJsonEncoded,
                        JsonBody(body, httpMethod)
                    )
                }
            }
        }
    }
}
