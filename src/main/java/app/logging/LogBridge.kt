package app.logging

import app.analytics2.AnalyticsManager
import app.channel.ActionContext
import app.channel.InvokeOnStartCancellable
import app.channel.Navigator
import app.channel.Outcome
import app.device.DeviceInfo
import app.json.decode.ModelJsonDecoder
import app.json.decode.UserDataStore
import app.performance.BaseRequestHandler
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.google.firebase.analytics.FirebaseAnalytics
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogSubsystemEvent
import com.renratro.titan.subsystems.log.Source

/**
 * The page's log subsystem (TitanApp's ErrorFactory; SwitchTask calls it LogHandlers): the URI host
 * names the event (debug, error), the parameters are a LogItem ([decoder], kind 17), which the app
 * logger ([logger], AnalyticsManager kind 1) logs as from the web.
 */
class LogBridge(
    appConfig: DeviceInfo,
    analytics: FirebaseAnalytics,
    userData: UserDataStore,
    @JvmField val decoder: ModelJsonDecoder
) : BaseRequestHandler<LogSubsystemEvent>() {
    @JvmField
    val logger = AnalyticsManager(appConfig, analytics, userData)

    override fun parseEvent(context: ActionContext): Result2 = try {
        Success(LogSubsystemEvent.valueOf(context.uri.host!!))
    } catch (e: IllegalArgumentException) {
        Failure2(Exception("Unknown log event: ${context.uri.host}"))
    }

    // ActionLambda kinds 12/13 and SwitchTask kind 7 (out of the build with their files) run the
    // event; the same steps are written out here until they compile.
    override fun handleEvent(event: LogSubsystemEvent, context: ActionContext): Outcome = InvokeOnStartCancellable {
        (decoder.invoke(context.parameters) as Result2)
            .flatMap { item ->
                when (event) {
                    LogSubsystemEvent.debug -> logger.logDebug(item as LogItem, Source.Web)
                    LogSubsystemEvent.error -> logger.logError(item as LogItem, Source.Web)
                }
            }
            .onFailure { Navigator.failWithException(context, it as Exception) }
            .onSuccess { context.connect() }
    }
}
