package app.provision

import app.json.decode.ProvisionEnvironment
import app.json.decode.UserDataStore
import core.JsonDecoder

/**
 * The provisioning backend: its [environment], the [controller] that sends, the decoder of a
 * success, and the user store that keeps what provisioning gives.
 */
class AuthNetworkManager(
    val environment: ProvisionEnvironment,
    val controller: ProvisionController,
    val responseDecoder: JsonDecoder,
    val userData: UserDataStore
)
