package network

import logging.LoggerImpl
import task.Outcome
import task.ResponseSerializerHolder
import task.Router
import transport.BinaryHttpClient
import transport.CallListener

internal class NetworkClientFactory(router: LoggingRouter, httpClient: BinaryHttpClient, listener: CallListener) : ResponseSerializerHolder {
    private val networker = LoggerImpl(router, httpClient, listener)

    /**
     * The router's URI is used exactly as given, with its original scheme.
     */
    override fun createTask(router: Router): Outcome = networker.execute(router.uri(), router)
}
