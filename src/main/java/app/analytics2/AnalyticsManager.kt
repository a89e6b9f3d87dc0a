/*
 * Builds analytics events from log items and decodes action requests, with one object playing
 * different roles depending on which constructor made it. For logging, info and error pick a
 * level, and logEvent adds device data and user data to the item. It then encodes the result as a
 * truncated Bundle and hands it to ActionLambda. For requests, execute decodes the action
 * parameters with the stored decoder and passes the result through ErrorHandler and
 * TargetCallback. A decoding failure is turned into a Navigator error response. The object holds
 * no state beyond the three slots fixed at construction.
 */
package app.analytics2

import androidx.core.os.bundleOf
import app.channel.ActionContext
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.device.DeviceInfo
import app.errormapping.ErrorAdapter
import app.json.decode.ModelJsonDecoder
import app.diagnostics.ErrorHandler
import app.json.decode.NetworkingEnvironment
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import app.operations.ActionLambda
import app.logging.LogEncodingError
import app.logging.LogLevel
import auth.TokenRefreshService
import logging.LoggerImpl
import network.NetworkClient as CallBuilder
import network.LoggingRouter
import network.TargetCallback
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.subsystems.log.ExpandedLogItem
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URI
import java.util.Date

// One class serving several roles; `kind` tells which constructor was used and how the slots are read.
class AnalyticsManager : LoggerImpl, TokenRefreshService {

    /**
     * Starts as null and is not assigned by any constructor here, so readers must handle null.
     */
    companion object{
        var sharedInstance: AnalyticsManager?=null
    }

    /**
     * Set by each constructor (1, 7 and 8 here; the library kinds are in AnalyticsManagerLibrary.kt)
     * and decides how first, second and third are read. Methods cast the slots, so calling one on
     * the wrong kind throws ClassCastException.
     */
    val kind: Int
    /**
     * Kind 1 holds a DeviceInfo here, kind 7 a NetworkingEnvironment, and kind 8 a LoggingRouter.
     */
    var first: Any? = null
    /**
     * Kind 1 holds a FirebaseAnalytics here, kind 7 a CallBuilder, and kind 8 a
     * ResponseSerializer.
     */
    var second: Any? = null
    /**
     * Kind 1 holds a UserDataStore here, and kinds 7 and 8 hold a possibly null ModelJsonDecoder.
     */
    var third: Any? = null

    override fun info(item: LogItem, source: Source): Result2 = logDebug(item, source)

    override fun error(item: LogItem, source: Source): Result2 = logError(item, source)

    /** Kind 8: the LoggingRouter the networking route sends through. */
    override val router: Any?
        get() = first

    /** Kind 8: encodes the NetworkingResponse for the page. */
    override fun httpClient(response: Any?): Any? = (second as ResponseSerializer).invoke(response)

    /**
     * Goes through decodeRequest, which casts third to ModelJsonDecoder, so this needs kind 7 or 8
     * with a non-null decoder.
     */
    override fun execute(url: URI, context: ActionContext): Outcome = decodeRequest(url, context)

    override val endpoint: Any?
        get() = first

    override val client: Any?
        get() = second

    override val parser: Any?
        get() = third

    /** Kind 1: the Firebase Analytics instance the log events go to. */
    val analytics: Any?
        get() = second

    fun logDebug(item: LogItem, source: Source): Result2 {
        return logEvent(item, source, LogLevel.LoggerDebug)
    }

    fun logError(item: LogItem, source: Source): Result2 {
        return logEvent(item, source, LogLevel.LoggerError)
    }

    /**
     * Whether decoding succeeds or fails, the outcome built here is a Success, so callers always
     * receive a response rather than an error.
     */
    fun decodeRequest(url: URI, actionContext: ActionContext):Outcome {
        val result = ((third as ModelJsonDecoder).invoke(actionContext.parameters) as Result2)
            .map(ErrorHandler(url, 9))
            .map(TargetCallback(this, actionContext, 0))
        val outcome = when (result) {
            is Success -> Success(result.value)
            is Failure2 -> {
                // The failure must carry a DecoderError, or this cast throws ClassCastException.
                val error = result.error as DecoderError
                val response = Navigator.errorResponse(actionContext, Exception(error))
                Success(response)
            }
        }
        // NoOpCancellable is the fallback value handed to getOrDefault.
        return LogFlows.getOrDefault(outcome, NoOpCancellable()) as Outcome
    }

    /**
     * Needs kind 1, because first and third are cast to DeviceInfo and UserDataStore, and a null
     * device throws here.
     */
    fun logEvent(item: LogItem, source: Source, level: LogLevel): Result2 {
        val action = item.action
        val scope = item.scope
        // This is the client clock in milliseconds since the epoch.
        val time = Date().time
        val device = first as DeviceInfo
        val userData = third as UserDataStore
        // A missing brand is logged as "UNKNOWN" and a missing application id as
        // "UNKNOWN_APPLICATION_IDENTIFIER", so the bundle never lacks these keys.
        val brand = LogFlows.getOrDefault(userData.getBrand(), "UNKNOWN") as String
        val applicationIdentifier = LogFlows.getOrDefault(userData.getApplicationId(), "UNKNOWN_APPLICATION_IDENTIFIER") as String
        // When item.parameters is null, all six param values are null.
        val paramUrl = item.parameters?.param_url
        val paramLabel = item.parameters?.param_label
        val paramValue = item.parameters?.param_value
        val paramKey = item.parameters?.param_key
        val paramContentId = item.parameters?.param_contentId
        val paramKeyword = item.parameters?.param_keyword
        val expanded = ExpandedLogItem(
            action,
            scope,
            source,
            time,
            device.manufacturer as String,
            device.model as String,
            device.osVersion as String,
            device.buildIdentifier as String,
            device.frontendVersion as String,
            brand,
            applicationIdentifier,
            paramUrl,
            paramLabel,
            paramValue,
            paramKey,
            paramContentId,
            paramKeyword
        )
        // Every string is passed through Navigator.truncateToLimit, while null params stay null
        // under their keys. Any exception while building the bundle becomes a Failure2 holding a
        // LogEncodingError instead of escaping.
        val result: Result2 = try {
            val bundle = bundleOf(
                "action" to Navigator.truncateToLimit(expanded.action),
                "scope" to Navigator.truncateToLimit(expanded.scope),
                "source" to Navigator.truncateToLimit(expanded.source.rawValue()),
                "clientTimestamp" to expanded.clientTimestamp,
                "manufacturer" to Navigator.truncateToLimit(expanded.manufacturer),
                "model" to Navigator.truncateToLimit(expanded.model),
                "osVersion" to Navigator.truncateToLimit(expanded.osVersion),
                "buildIdentifier" to Navigator.truncateToLimit(expanded.buildIdentifier),
                "frontendVersion" to Navigator.truncateToLimit(expanded.frontendVersion),
                "brand" to Navigator.truncateToLimit(expanded.brand),
                "applicationIdentifier" to Navigator.truncateToLimit(expanded.applicationIdentifier),
                "param_url" to expanded.param_url?.let { Navigator.truncateToLimit(it) },
                "param_label" to expanded.param_label?.let { Navigator.truncateToLimit(it) },
                "param_value" to expanded.param_value?.let { Navigator.truncateToLimit(it) },
                "param_key" to expanded.param_key?.let { Navigator.truncateToLimit(it) },
                "param_contentId" to expanded.param_contentId?.let { Navigator.truncateToLimit(it) },
                "param_keyword" to expanded.param_keyword?.let { Navigator.truncateToLimit(it) }
            )
            Success(bundle)
        } catch (e: Exception) {
            Failure2(LogEncodingError(e))
        }
        // A successful bundle goes to ActionLambda together with this manager and the level, and
        // any failure is passed to ErrorAdapter.
        return result.map(ActionLambda(11, this, level)).onError(ErrorAdapter(19))
    }

    /**
     * Kind 7: the token-refresh service of AuthInterceptor (endpoint, client, parser).
     */
    constructor(environment: NetworkingEnvironment, callBuilder: CallBuilder, decoder: ModelJsonDecoder?) {
        kind = 7
        first = environment
        second = callBuilder
        third = decoder
    }

    /**
     * Kind 1 is the logging role, and logEvent casts device to DeviceInfo, so device must not be
     * null if anything is logged.
     */
    constructor(device: DeviceInfo?, analytics: FirebaseAnalytics?, userData: UserDataStore) {
        kind = 1
        first = device
        second = analytics
        third = userData
    }

    /**
     * Kind 8 is the networking route, which uses router and httpClient, and the decoder is read
     * only by execute.
     */
    constructor(router: LoggingRouter, serializer: ResponseSerializer?, decoder: ModelJsonDecoder?) {
        kind = 8
        first = router
        second = serializer
        third = decoder
    }

}
