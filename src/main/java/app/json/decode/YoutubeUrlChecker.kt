/*
 * Returns true only when the URL's host is youtube.com or one of its subdomains, compared without
 * regard to case. Malformed URLs and URLs without a host return false.
 */
package app.json.decode

import java.net.URI

internal object YoutubeUrlChecker: Function1<String, Boolean> {
    override fun invoke(url: String): Boolean {
        return try {
            // For example, m.YouTube.com matches, but notyoutube.com does not, because the suffix
            // check requires a leading dot.
            URI(url).host?.let { host ->
                host.compareTo("youtube.com", true) == 0
                        || host.endsWith(".youtube.com", true)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
