/*
 * Builds tasks for a router by forcing its URI to the https scheme, then handing that URI and the
 * router to an AnalyticsManager built from the constructor arguments.
 */
package network

import java.net.URI
import app.analytics2.AnalyticsManager
import task.Outcome
import task.ResponseSerializerHolder
import task.Router
import app.json.decode.ModelJsonDecoder as CallListener
import app.json.decode.ResponseSerializer as BinaryHttpClient

class HttpsClientFactory(router: LoggingRouter, httpClient: BinaryHttpClient, listener: CallListener) : ResponseSerializerHolder {
    private val networker = AnalyticsManager(router, httpClient, listener)

    override fun createTask(router: Router): Outcome =
        networker.execute(URI("https:" + router.uri.rawSchemeSpecificPart + (router.uri.rawFragment?.let { "#$it" } ?: "")), router)
}
