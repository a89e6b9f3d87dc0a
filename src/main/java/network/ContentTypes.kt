/*
 * Holds the JSON and form content-type parts that NetworkTarget uses, and copies an OkHttp
 * response into an HttpResponse.
 */
package network

import okhttp3.Response

object ContentTypes {
  val json = ContentType("application/json")
  val formUrlEncoded = ContentType("application/x-www-form-urlencoded; charset=utf-8")
}

internal fun Response.toSnapshot() =
  HttpResponse(
    message,
    protocol.name,
    code,
    body?.string(),
    body?.contentType()?.toString()
  )
