/*
 * Holds one discovery attempt's gateway make and model, and posts runnables to a main-thread
 * Handler that is created lazily on first use.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import android.os.Handler

internal class DiscoveryContext(val apiConsumer: WixiApiConsumer) {
    var make: String? = null
    var model: String? = null
    val handler: Handler by lazy(MainHandlerProvider.instance)
    fun post2(r: Runnable) {
        handler.post(r)
    }
}
