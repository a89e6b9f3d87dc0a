/*
 * A BaseCommand subclass that fetches one page of content templates through Twilsock. makeRequest
 * sends an HTTP request to contentTemplatesUrl, classifies the returned status code, and decodes
 * an accepted payload into ContentTemplatesResponse with the shared Json instance. Failures
 * surface as TwilioException carrying a recoverable, permanent or parse error reason.
 */
package com.twilio.conversations.content

import D3.z_2
import M1.b_2
import c2.u0_2
import com.twilio.twilsock.client.Twilsock
import com.twilio.twilsock.commands.BaseCommand
import com.twilio.twilsock.commands.CommandsConfig
import com.twilio.twilsock.util.HttpRequest
import com.twilio.util.ErrorReason
import com.twilio.util.TwilioException
import com.twilio.util.getJson
import com.twilio.util.toTwilioException
import kotlinx.coroutines.CoroutineScope

internal class GetContentTemplatesCommand(
    private val coroutineScope: CoroutineScope,
    private val config: CommandsConfig,
    private val contentTemplatesUrl: String,
    private val pageSize: Int,
    private val pageToken: String? = null,
) : BaseCommand<ContentTemplatesResponse>(
    coroutineScope = coroutineScope, config = config
) {
    override suspend fun makeRequest(twilsock: Twilsock): ContentTemplatesResponse {
        val urlBuilder = u0_2.b(contentTemplatesUrl)

        // PageSize is always sent; PageToken is added only when pageToken is non-null.
        urlBuilder.j.g("PageSize", pageSize.toString())
        pageToken?.let { urlBuilder.j.g("PageToken", it) }

        val request = HttpRequest(
            url = urlBuilder.c(),
            timeout = config.httpTimeout,
        )
        val response = twilsock.sendRequest(request)
        // Three outcomes fall through to decoding; the four listed next throw a recoverable error,
        // and every other outcome throws a permanent one.
        when (b_2.m(response.statusCode)) {
            z_2.n,
            z_2.o,
            z_2.p,
            -> {}

            z_2.x,
            z_2.y,
            z_2.z,
            z_2.w,
            -> throw TwilioException(parseError(response, ErrorReason.CommandRecoverableError))

            else -> throw TwilioException(parseError(response, ErrorReason.CommandPermanentError))
        }

        // Any decoding failure is rethrown with the CannotParse reason.
        return runCatching {
            getJson().decodeFromString(
                ContentTemplatesResponse.serializer(),
                response.payload
            )
        }.getOrElse { throw it.toTwilioException(ErrorReason.CannotParse) }
    }
}
