package com.renratro.titan.subsystems.networking.models

import com.squareup.moshi.JsonClass

import network.HttpResponse

/**
 * responseCode is required when parsing; mimeType and body may be null.
 */
@JsonClass(generateAdapter = true)
data class NetworkingResponse(
    val responseCode: Int,
    val mimeType: String?,
    val body: String?
)

/**
 * Escapes the JSON special characters in this string.
 */
fun String.jsonCompatible(): String = this
    .replace("\\", "\\\\") // Escape backslashes
    .replace("\"", "\\\"") // Escape double quotes
    .replace("/", "\\/") // Escape slashes
    .replace("\b", "\\b") // Escape backspace
    .replace("\t", "\\t") // Escape tab
    .replace("\n", "\\n") // Escape new line
    .replace("\u000C", "\\f") // Escape form feed
    .replace("\r", "\\r") // Escape carriage return

/**
 * The body is escaped so it can be placed inside a JSON string; for example a"b becomes a\"b. A
 * null body stays null.
 */
fun HttpResponse.toNetWorkingResponse(): NetworkingResponse = NetworkingResponse(
    responseCode = statusCode,
    mimeType = contentType,
    body = (body as String?)?.jsonCompatible()
)
