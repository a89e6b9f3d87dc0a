package com.renratro.titan.subsystems.networking

/**
 * The HTTP method of a request; raw is the method name sent on the wire.
 */
enum class HTTPMethod(val raw: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE")
}
