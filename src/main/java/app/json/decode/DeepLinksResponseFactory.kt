/*
 * Wraps a string in a DeepLinksResponse, which ResponseSerializer encodes at index 4.
 */
package app.json.decode

import com.renratro.titan.deeplinks.DeepLinksResponse

internal object DeepLinksResponseFactory : (String) -> DeepLinksResponse {
    override fun invoke(string: String): DeepLinksResponse {
        return DeepLinksResponse(string)
    }
}
