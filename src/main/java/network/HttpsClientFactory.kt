package network

import java.net.URI
import logging.LoggerImpl
import task.Outcome
import task.ResponseSerializerHolder
import task.Router
import transport.BinaryHttpClient
import transport.CallListener

internal class HttpsClientFactory(router: LoggingRouter, httpClient: BinaryHttpClient, listener: CallListener) : ResponseSerializerHolder {
    private val networker = LoggerImpl(router, httpClient, listener)

    override fun createTask(router: Router): Outcome =
        networker.execute(URI("https", router.uri().userInfo, router.uri().host, router.uri().port, router.uri().path, router.uri().query, router.uri().fragment), router)
}
