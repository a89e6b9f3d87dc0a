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
        networker.execute(URI("https", router.uri.userInfo, router.uri.host, router.uri.port, router.uri.path, router.uri.query, router.uri.fragment), router)
}
