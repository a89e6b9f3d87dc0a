package support

import app.provision.AuthNetworkManager
import app.provision.ProvisionInfo

/**
 * Kind 2 keeps what provisioning gave in the user store of the captured backend and goes on with
 * it; kind 10 is a source that hands its captured result to the subscriber.
 */
class CapturingFunction(private val captured: Any?, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> {
            val info = value as ProvisionInfo
            val userData = (captured as AuthNetworkManager).userData
            userData.saveProvisionIdentifiers(info.identifiers)
            userData.saveAuthTokens(info.tokens)
            userData.saveBrand(info.brand)
            info
        }
        else -> (value as (Any?) -> Any?).invoke(captured)
    }
}
