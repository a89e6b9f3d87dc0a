package telemetry

import com.renratro.titan.TitanApp
import network.LoggingRouter
import app.json.decode.TelemetryEnvironment
import app.json.decode.UserDataStore

/**
 * Bundles the app, environment, user data and router that the request handlers share.
 */
class TelemetryContext(val app: TitanApp, val environment: TelemetryEnvironment, val userData: UserDataStore, val router: LoggingRouter)
