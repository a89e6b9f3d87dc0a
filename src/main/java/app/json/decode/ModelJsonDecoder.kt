/*
 * Parses a JSON string into one model class chosen by the integer type code fixed when the decoder
 * is built, and reports the outcome as a Result2 instead of throwing. Each call fetches a Moshi
 * adapter for that class from moshiProvider and runs fromJson. Every branch maps the three
 * outcomes the same way: a parsed object becomes Success, a null parse becomes
 * Failure(EmptyResponseError), and a thrown Exception becomes Failure(ExceptionError). Codes 0
 * through 23 each name one class, and any other code decodes as MoshiTouchScreenConfiguration. The
 * MoshiDiagnosticSuite produced for code 5 is the class that AutoDiagnosticSuiteDecoder casts its
 * input to.
 */
package app.json.decode

import com.renratro.titan.activity.BrowserUrl
import com.renratro.titan.activity.PhoneNumber
import com.renratro.titan.autodiagnostics.moshi.MoshiDiagnosticSuite
import com.renratro.titan.chat.ChatFrontendParameters
import com.renratro.titan.chat.amazonconnect.ArchCreateChannelV3Response
import com.renratro.titan.chat.amazonconnect.ArchGetChannelResponse
import com.renratro.titan.chat.history.ArchGetHistoryResponse
import com.renratro.titan.chat.history.HardcodedMessage
import com.renratro.titan.datacleaning.DataCleaningParameters
import com.renratro.titan.manualdiagnostics.DurationConfig
import com.renratro.titan.permissions.ListOfConsumers
import com.renratro.titan.permissions.ListOfPermissions
import com.renratro.titan.subsystems.battery.BatteryConfig
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.networking.models.NetworkRequestParams
import com.renratro.titan.subsystems.user.BrandTransitionFrontendRequest
import com.renratro.titan.telemetry.TelemetryTask
import com.renratro.titan.uidiagnostic.moshi.MoshiTouchScreenConfiguration
import com.renratro.titan.user.AcceptedContract
import com.renratro.titan.user.AuthTokens
import com.renratro.titan.user.BackendErrorData
import com.renratro.titan.user.ContractWithSettings
import com.renratro.titan.user.ContractsInfo
import com.renratro.titan.user.ProvisionResponse
import app.minoto.CouldNotDecodeError as ExceptionError
import app.minoto.DefaultDecoderError.Companion.DEFAULT as EmptyResponseError
import parsing.MoshiProvider
import app.retry.Failure
import app.retry.Result2
import app.retry.Success

/**
 * moshiProvider.moshi is read on every invoke, so the decoder holds no adapter of its own and uses
 * whatever Moshi the provider returns at call time; type is fixed, so one instance decodes only
 * one class, and a caller that needs several classes builds one decoder per code.
 */
class ModelJsonDecoder(@JvmField val moshiProvider: MoshiProvider, @JvmField val type: Int) : Function1<String, Result2> {

    // The adapter is looked up outside the try, so only parsing failures become an ExceptionError
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(parameters: String): Result2 {
        // The codes are distinct constants, so branch order has no effect; only the class passed
        // to adapter() differs between branches, and the Success payload is an instance of that
        // class, so a caller reading it back must expect the class that matches its code.
        return when (type) {
            2 -> {
                // Moshi caches adapters per type, so looking one up on each call does not rebuild
                // it.
                val adapter = moshiProvider.moshi.adapter(ArchGetChannelResponse::class.java)
                try {
                    // Moshi returns null here when the text is the JSON literal null, which the
                    // next line turns into a Failure; truncated or malformed text instead throws
                    // inside fromJson and ends up in the catch below.
                    val response = adapter.fromJson(parameters)

                    // Example: parameters "null" gives Failure(EmptyResponseError), while a
                    // well-formed object gives Success holding an ArchGetChannelResponse.
                    response?.let { Success(it) } ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    // The caught exception is kept inside ExceptionError, so its cause stays
                    // available to whoever inspects the Failure.
                    Failure(ExceptionError(e))
                }
            }
            // Code 1 differs from code 2 only in its target class; null and exception handling are
            // the same.
            1 -> {
                val adapter = moshiProvider.moshi.adapter(ArchCreateChannelV3Response::class.java)
                try {
                    val response = adapter.fromJson(parameters)

                    response?.let { Success(it) } ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            15 -> {
                val adapter = moshiProvider.moshi.adapter(HardcodedMessage::class.java)
                try {
                    val response = adapter.fromJson(parameters)

                    response?.let { Success(it) } ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            3 -> {
                val adapter = moshiProvider.moshi.adapter(ArchGetHistoryResponse::class.java)
                try {
                    val response = adapter.fromJson(parameters)

                    response?.let { Success(it) } ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            // Adding a new code needs its own branch; without one, the code falls to else and is
            // parsed as MoshiTouchScreenConfiguration instead of being rejected.
            21 -> {
                val adapter = moshiProvider.moshi.adapter(ProvisionResponse::class.java)
                try {
                    val response = adapter.fromJson(parameters)

                    response?.let { Success(it) } ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            // From this branch on, the result of fromJson is chained directly without a local
            // variable, which behaves the same as the earlier branches.
            23 -> {
                val adapter = moshiProvider.moshi.adapter(TelemetryTask::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            // Success here means only that the text parsed into BackendErrorData; it says nothing
            // about the outcome that data describes.
            6 -> {
                val adapter = moshiProvider.moshi.adapter(BackendErrorData::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            13 -> {
                val adapter = moshiProvider.moshi.adapter(DataCleaningParameters::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            19 -> {
                val adapter = moshiProvider.moshi.adapter(NetworkRequestParams::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            4 -> {
                val adapter = moshiProvider.moshi.adapter(AuthTokens::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            // Code 18 targets the same class as the else branch, so an unknown code and code 18
            // give identical results for the same input.
            18 -> {
                val adapter = moshiProvider.moshi.adapter(MoshiTouchScreenConfiguration::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            11 -> {
                val adapter = moshiProvider.moshi.adapter(ContractWithSettings::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            9 -> {
                val adapter = moshiProvider.moshi.adapter(BrowserUrl::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            // Code 5 yields the raw MoshiDiagnosticSuite with no conversion;
            // AutoDiagnosticSuiteDecoder casts to exactly this class, so the payload can be passed
            // to it directly.
            5 -> {
                val adapter = moshiProvider.moshi.adapter(MoshiDiagnosticSuite::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            17 -> {
                val adapter = moshiProvider.moshi.adapter(LogItem::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            20 -> {
                val adapter = moshiProvider.moshi.adapter(PhoneNumber::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            0 -> {
                val adapter = moshiProvider.moshi.adapter(AcceptedContract::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            12 -> {
                val adapter = moshiProvider.moshi.adapter(ContractsInfo::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            10 -> {
                val adapter = moshiProvider.moshi.adapter(ChatFrontendParameters::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            7 -> {
                val adapter = moshiProvider.moshi.adapter(BatteryConfig::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            22 -> {
                val adapter = moshiProvider.moshi.adapter(ListOfPermissions::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            16 -> {
                val adapter = moshiProvider.moshi.adapter(ListOfConsumers::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            14 -> {
                val adapter = moshiProvider.moshi.adapter(DurationConfig::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            8 -> {
                val adapter = moshiProvider.moshi.adapter(BrandTransitionFrontendRequest::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    Failure(ExceptionError(e))
                }
            }
            else -> {
                // Any code outside 0 to 23, for example 24 or -1, arrives here, so a JSON object
                // that fits MoshiTouchScreenConfiguration still yields a Success even though the
                // code itself was not recognised.
                val adapter = moshiProvider.moshi.adapter(MoshiTouchScreenConfiguration::class.java)
                try {
                    adapter.fromJson(parameters)
                        ?.let { Success(it) }
                        ?: Failure(EmptyResponseError)
                } catch (e: Exception) {
                    // Errors here are reported exactly as in the numbered branches, so a Failure
                    // alone does not show that the code was unrecognised.
                    Failure(ExceptionError(e))
                }
            }
        }
    }
}
