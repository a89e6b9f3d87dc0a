/*
 * Builds the history GET target against the environment's base URI from a page limit, a cursor key
 * and the resolved contract id.
 */
package com.renratro.titan.chat.history

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import io.reactivex.rxjava3.functions.Function
import network.NetworkTarget

public class HistoryRequestFactory(
    private val backend: ArchHistoryBackend,
    private val limit: Int,
    private val before: ArchGetHistoryResponse.Key,
) : Function<String, NetworkTarget> {
    override fun apply(subscriberId: String): NetworkTarget =
        NetworkTarget(
            baseURL = backend.environment.baseUri,
            httpMethod = HTTPMethod.GET,
            body = null,
            encoding = ParameterEncoding.jsonEncoding,
            urlParameters = LinkedHashMap(mapOf(
                "limit" to limit,
                "offsetCreateAt" to before.CreatedAt,
                "offsetMessageId" to before.MessageId
            ) + mapOf("contractId" to subscriberId)),
        )
}
