/*
 * Describes one request: its URI, method, optional body, body encoding, optional URL parameters
 * and headers. encodePayloads turns it into an ordered list of parts, which NetworkClient applies
 * to an OkHttp request builder before the header parts.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import java.net.URI
import java.util.LinkedHashMap

data class NetworkTarget(
  override val baseURL: URI,
  override val httpMethod: HTTPMethod,
  val body: Map<*, *>?,
  val encoding: ParameterEncoding,
  val urlParameters: LinkedHashMap<*, *>?,
  override val headers: Map<*, *>? =
    null
) : TargetInfo {

  /**
   * Yields a content-type part, then a body part, then the URL-parameter part if there is one. A
   * null body becomes a method-only part, so the method is still set.
   */
  override fun encodePayloads(): List<ChainMapper> {
    val extraParts = urlParameters?.let {
      // The cast is unchecked, so String keys are assumed rather than checked here.
      @Suppress("UNCHECKED_CAST")
      listOf(PayloadSource(baseURL.toURL(), it as LinkedHashMap<String, Any?>))
    } ?: emptyList<ChainMapper>()

    return when (encoding) {
      ParameterEncoding.urlEncoding ->
        listOf(
          ContentTypes.formUrlEncoded,
          body?.let { FormPart(body, httpMethod) } ?: MethodPart(httpMethod)
        )
      ParameterEncoding.jsonEncoding ->
        listOf(
          ContentTypes.json,
          body?.let { MapBodyPart(body, httpMethod) } ?: MethodPart(httpMethod)
        )
    } + extraParts
  }

}
