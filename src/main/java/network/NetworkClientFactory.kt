/*
 * Builds tasks by passing a router's URI unchanged, with the router, to an AnalyticsManager built
 * from the constructor arguments. HttpsClientFactory differs only in rewriting that URI to https
 * first.
 */
package network

import app.analytics2.AnalyticsManager
import task.Outcome
import task.ResponseSerializerHolder
import task.Router
import app.json.decode.ModelJsonDecoder as CallListener
import app.json.decode.ResponseSerializer as BinaryHttpClient

class NetworkClientFactory(router: LoggingRouter, httpClient: BinaryHttpClient, listener: CallListener) : ResponseSerializerHolder {
    private val networker = AnalyticsManager(router, httpClient, listener)

    override fun createTask(router: Router): Outcome = networker.execute(router.uri, router)
}
