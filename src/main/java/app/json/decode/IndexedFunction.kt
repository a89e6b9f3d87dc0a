/*
 * Maps one argument to a value, with kind choosing the mapping. The mappings cover error logging,
 * reducing speed-test response lists, wrapping errors and building chat, phone and browser launch
 * targets. Every branch first casts its argument to the type it expects, so a wrong argument type
 * throws ClassCastException. Kinds 20 and 23 build a Result2 and then send its failures through
 * kinds 25 and 26, which turn any exception into InvalidLaunchError.
 */
package app.json.decode

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.TimeoutCancellationException as TimeoutEvent
import app.launch.errors.DecodeLaunchError
import app.launch.errors.InvalidLaunchError
import app.retry.Failure
import app.retry.Result2
import app.retry.Subscriber as ServiceError
import app.retry.Success
import app.speedtest.DownloadSpeed
import app.speedtest.DownloadSpeedProgress
import app.speedtest.GoId
import app.speedtest.Latency
import app.speedtest.NdsSpeedData
import app.speedtest.SpeedTestResponse
import app.speedtest.StatusValue
import app.speedtest.TestUpdate
import app.speedtest.UploadSpeed
import app.speedtest.UploadSpeedProgress
import app.diagnostics.BusyError
import telemetry.Busy as TelemetryError
import telemetry.Timeout as TelemetryException
import telemetry.TelemetryError as TelemetryFailure
import app.util.RequestUtils
import com.renratro.titan.activity.BrowserUrl
import com.renratro.titan.activity.PhoneNumber
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.ChatFrontendParameters
import com.renratro.titan.di.login.LolaAuthTokens
import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSDiscoveryData
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.telemetry.TelemetryTask

// Stateless mappers shared by several call sites; kind selects the mapping.
internal class IndexedFunction(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(t1: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 both log the exception's localized message under the tag Titan and
            // return Unit, so they fit as failure callbacks.
            0 -> return (t1 as Exception).run {
                Log.e("Titan", "Error: ${localizedMessage}")
                Unit
            }

            1 -> return (t1 as Exception).run {
                Log.e("Titan", "Error: ${localizedMessage}")
                Unit
            }

            // Each field takes the last matching entry in list order, and a field with no match
            // stays null. For example, [UploadSpeedProgress(5), UploadSpeed(8), Latency(20)] gives
            // upload 8, download null, latency 20 and id null.
            2 -> return (t1 as List<SpeedTestResponse>).let { t ->
                val nds =
                    t.mapNotNull { response ->
                        when (response) {
                            is UploadSpeed -> response.dataRate
                            is UploadSpeedProgress -> response.dataRate
                            else -> null
                        }
                    }.lastOrNull()

                val ndsDown =
                    t.mapNotNull { response ->
                        when (response) {
                            is DownloadSpeed -> response.dataRate
                            is DownloadSpeedProgress -> response.dataRate
                            else -> null
                        }
                    }.lastOrNull()

                val ndsLatency =
                    t.mapNotNull { response ->
                        when (response) {
                            is Latency -> response.icmpLatency
                            else -> null
                        }
                    }.lastOrNull()

                val ndsId =
                    t.mapNotNull { response ->
                        when (response) {
                            is GoId -> response.goId
                            else -> null
                        }
                    }.lastOrNull()

                NdsSpeedData(nds, ndsDown, ndsLatency, ndsId)
            }

            3 -> return BusyError(t1 as ServiceError)

            4 -> return (t1 as TestUpdate).terminal

            5 -> return RequestUtils.mapResponse(t1 as SpeedTestResponse)

            // The cast checks the argument type, but the response is not inspected and the result
            // is always false.
            6 -> {
                t1 as SpeedTestResponse
                return false
            }

            // Works like kind 2 but keeps only the last GoId, which is null when the list has
            // none.
            7 -> return (t1 as List<SpeedTestResponse>).let { t ->
                val ndsId =
                    t.mapNotNull { response ->
                        when (response) {
                            is GoId -> response.goId
                            else -> null
                        }
                    }.lastOrNull()

                NDSDiscoveryData(ndsId)
            }

            8 -> return BusyError(t1 as ServiceError)

            9 -> return (t1 as TestUpdate).terminal

            10 -> return RequestUtils.mapResponse(t1 as SpeedTestResponse)

            // True only when the response equals StatusValue.fourth.
            11 -> return (t1 as SpeedTestResponse) == StatusValue.fourth

            12 -> return TelemetryError(t1 as ServiceError)

            13 -> {
                t1 as Result2
                return true
            }

            // Yields the config's timeout entry as a Long, or null if the task, its config or the
            // entry is missing or the entry does not parse; for example, "abc" gives null.
            14 -> return (t1 as TelemetryTask?)?.config?.get("timeout")?.toLongOrNull()

            15 -> {
                t1 as TimeoutEvent
                // A coroutine timeout is replaced by the TelemetryException object, and the
                // original exception is dropped.
                return Failure(TelemetryException)
            }

            16 -> return Failure(t1 as TelemetryFailure)

            17 -> return DecodeLaunchError(t1 as DecoderError)

            // Copies keywords and metadata into a ChannelTopic and wraps the chat launchable in
            // Success; this branch has no failure path.
            18 -> return (t1 as ChatFrontendParameters).let { topic ->
                val channelTopic = ChannelTopic(
                    topic.keywords,
                    topic.metadata
                )

                KDDILaunchable.chat(
                    channelTopic,
                    topic.service
                )
            }.let { scheduled ->
                Success(
                    scheduled
                )
            }

            19 -> return DecodeLaunchError(t1 as DecoderError)

            20 -> return (t1 as PhoneNumber).let { number ->
                val result: Result2 = try {
                    // Uri.encode escapes the number before it is joined to tel:, so 123#4 becomes
                    // tel:123%234 instead of cutting the number off at a fragment.
                    val encodedPhoneNumber = Uri.encode(number.number)
                    val uri = Uri.parse("tel:$encodedPhoneNumber")

                    Success(
                        uri
                    )
                } catch (exception: Exception) {
                    // Any exception becomes a Failure carrying its message, or "Unknown error"
                    // when the message is null.
                    Failure(
                        Exception(exception.message ?: "Unknown error")
                    )
                }
                result
            }.mapError(IndexedFunction(25))

            21 -> return KDDILaunchable.phone(t1 as Uri)

            22 -> return DecodeLaunchError(t1 as DecoderError)

            23 -> return (t1 as BrowserUrl).let { url ->
                val result: Result2 = try {
                    val uri = Uri.parse(url.url)

                    Success(
                        uri
                    )
                } catch (exception: Exception) {
                    Failure(
                        Exception(exception.message ?: "Unknown error")
                    )
                }
                result
            }.mapError(IndexedFunction(26))

            24 -> return KDDILaunchable.browser(t1 as Uri)

            // The exception is dropped; callers learn only that the launch input was invalid.
            25 -> {
                t1 as Exception
                return InvalidLaunchError
            }

            26 -> {
                t1 as Exception
                return InvalidLaunchError
            }

            27 -> {
                t1 as LolaAuthTokens
                return "DUMMY"
            }

            28 -> {
                t1 as LolaAuthTokens
                return "DUMMY"
            }

            else -> {
                // Any kind not listed above only checks that the argument is an Exception and
                // returns Unit.
                t1 as Exception
                return Unit
            }
        }
    }
}
