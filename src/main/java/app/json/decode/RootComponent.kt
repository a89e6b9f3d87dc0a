package app.json.decode

import com.renratro.titan.launch.LaunchModule
import modules.BridgeModule
import webloader.WebContent

/**
 * TitanApp's root component (the obfuscated graph's 12-argument `V.UserDataStore`): what the
 * activities and services read from the app. A module whose subsystem is not in the build yet is
 * null.
 */
class RootComponent(
    val core: BridgeModule,
    val webContent: WebContent,
    val messaging: Any?,
    val deepLinks: Any?,
    val launching: LaunchModule,
    val permissions: Any?,
    val accounts: Any?,
    val session: Any?,
    val logging: Any?,
    val loggedOut: Any?,
    val userStore: Any?,
    val networkChecker: Any?,
) {
    /** The bridge's operations in flight ([BridgeModule.tracker]). */
    val tracking get() = core

    /** The bridge's reply sender to the page ([BridgeModule.reporter]). */
    val telemetry get() = core
}
