package network

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import java.net.URI
import java.util.LinkedHashMap

internal data class NetworkTarget(
  override val baseURL: URI,
  override val httpMethod: HTTPMethod,
  val body: Map<*, *>?,
  val encoding: ParameterEncoding,
  val urlParameters: LinkedHashMap<*, *>?,
  override val headers: Map<*, *>? =
    null
) : TargetInfo {

  /**
   * The content-type part comes before the body part, and URL parameters come last.
   */
  override fun encodePayloads(): List<ChainMapper> {
    val extraParts = urlParameters?.let {
      listOf(PayloadSource(baseURL.toURL(), it))
    } ?: emptyList<ChainMapper>()

    return when (encoding) {
      ParameterEncoding.formUrlEncoded ->
        listOf(
          ContentTypes.formUrlEncoded,
          body?.let { FormPart(body, httpMethod) } ?: MethodPart(httpMethod)
        )
      ParameterEncoding.json ->
        listOf(
          ContentTypes.json,
          body?.let { MapBodyPart(body, httpMethod) } ?: MethodPart(httpMethod)
        )
    } + extraParts
  }

}
