package context

import android.content.Intent
import android.net.Uri
import R.ChatLinkHandler
import app.domains.InternalDomains
import app.json.decode.ModuleRef
import java.net.URL

/**
 * Opens a link tapped in the chat (the role of Logger2 kind 19, which stays out of the build with
 * Logger2): a link to one of the internal domains (the host or a subdomain of it) opens in the
 * knowledge base screen, any other in the browser. A malformed link opens nothing.
 */
class ContextKey(
    private val urlClassifier: InternalDomains,
    private val handler: ChatLinkHandler,
    private val owner: ModuleRef
) {
    fun onLinkClicked(url: String): Boolean {
        val host = try { URL(url).host } catch (e: Exception) { return false }
        val internal = urlClassifier.internalDomains.any { it != null && (host == it || host.endsWith(".$it")) }
        if (internal) return handler.onLinkClicked(url)
        owner.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
