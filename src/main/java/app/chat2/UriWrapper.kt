/*
 * Holds one URI as a LogFlows value, printed as URL(uri=...).
 */
package app.chat2

import flows.LogFlows
import java.net.URI

data class UriWrapper(
    val uri: URI,
): LogFlows() {
    override fun toString(): String = "URL(uri=$uri)"
}
