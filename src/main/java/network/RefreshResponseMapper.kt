/*
 * Runs two steps of token refresh, picked by type. Type 0 checks the raw HttpResponse and yields
 * its body text, and any other code parses that text with the token service's parser.
 */
package network

import auth.TokenRefreshService
import app.json.decode.ModelJsonDecoder as TokenParser
import mappers.LogMapper
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

class RefreshResponseMapper(val tokenService: TokenRefreshService, val type: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val httpResponse = p1 as HttpResponse
                // Only status 200 with a non-empty body succeeds; a 204, or a 200 with an empty
                // body, each become a Failure2 with its own message. A body that is not a
                // CharSequence throws ClassCastException.
                return if (httpResponse.statusCode == 200) {
                    val body = httpResponse.body
                    val payload = body as CharSequence?
                    if (payload != null && payload.length != 0) {
                        Success(body)
                    } else {
                        Failure2(Exception("Token refresh response payload is null or empty"))
                    }
                } else {
                    Failure2(Exception("Token refresh API call failed"))
                }
            }
            else -> {
                val string = p1 as String
                // Parse failures pass through mapFailure with LogMapper(24) before being returned.
                return ((tokenService.parser as TokenParser).invoke(string) as Result2).mapFailure(LogMapper(24))
            }
        }
    }
}
