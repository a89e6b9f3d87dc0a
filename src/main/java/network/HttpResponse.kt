/*
 * Holds the status code, body and content type that the token-refresh steps check after an HTTP
 * call.
 */
package network

class HttpResponse(
    message: String,
    protocol: String,
    val statusCode: Int,
    val body: Any?,
    val contentType: String?
)
