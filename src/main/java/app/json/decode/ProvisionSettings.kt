package app.json.decode

import playback.IndexedOperation
import java.net.URI

/**
 * The provisioning and contract backend's environment. The backend is not part of this build: its
 * base URL is the system property `provision.url` (a folder, ending in `/`), and each endpoint lies
 * under it.
 */
object ProvisionSettings {
    @JvmStatic
    val environment: ProvisionEnvironment
        get() = URI(System.getProperty("provision.url", "")).let { base ->
            ProvisionEnvironment(base.resolve("contracts"), base.resolve("provision"), base.resolve("application"),
                IndexedOperation(base, "brandTransition"), IndexedOperation(base, "contract"),
                IndexedOperation(base, "carrierSync"), base.resolve("logout"))
        }
}
