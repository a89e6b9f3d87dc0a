/*
 * Bundles the environment, controller, response and error decoders, session store and device info
 * that provision requests draw on.
 */
package app.provision

import app.json.decode.ProvisionEnvironment
import core.JsonDecoder
import app.retry.Completable

class NetworkContext(
    val environment: ProvisionEnvironment,
    val controller: ProvisionController,
    val responseDecoder: JsonDecoder,
    val errorDecoder: JsonDecoder,
    val sessionStore: Completable,
    val deviceBaseInfo: DeviceBaseInfo,
)
