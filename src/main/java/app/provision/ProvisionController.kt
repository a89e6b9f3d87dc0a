package app.provision

import app.retry.Completable
import core.JsonDecoder
import network.NetworkClient
import requests.RequestBody
import java.net.URI

/**
 * Sends the backend's requests through [client]; [errorDecoder] reads a failed answer's body.
 */
class ProvisionController(val client: NetworkClient, val errorDecoder: JsonDecoder) {

    /** Completes with the response, or fails with the transport's exception. */
    fun request(uri: URI, body: RequestBody, executor: NetworkClient): Completable =
        Completable(SendRequestFunction(this, uri, body, executor))
}
