package routing

import network.CallTask
import network.ErrorFactory
import network.NetworkClient
import network.TargetInfo

/**
 * The router under a LoggingRouter: sends each request through its NetworkClient.
 */
class TelemetryRouter(val client: NetworkClient) : ErrorFactory {
    override fun request(route: TargetInfo, callback: (Any?) -> Any?): CallTask = client.send(route, callback)

    override fun requestQuietly(target: TargetInfo, callback: (Any?) -> Any?): CallTask = client.send(target, callback)
}
