/*
 * Encodes a value to JSON with a Moshi adapter chosen by the index fixed at construction, and
 * returns a Result2. The result is Success carrying the JSON text, or Failure2 carrying an
 * encoding error. On each call the adapter is requested again from factory.moshi and then passed
 * to the local encode helper. Failures inside that helper become Failure2 values rather than
 * thrown exceptions.
 */
package app.json.decode

import app.connectivity.ConnectivityInfo
import app.speedtest.NdsSpeedData
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.minoto.CouldNotEncodeError as SerializationFailure
import app.minoto.DefaultEncoderError.Companion.DEFAULT as NullJsonResult
import parsing.MoshiProvider
import com.renratro.titan.autodiagnostics.Round
import com.renratro.titan.chat.history.HardcodedMessage
import com.renratro.titan.deeplinks.DeepLinksResponse
import com.renratro.titan.manualdiagnostics.nds.datastructures.NDSDiscoveryData
import com.renratro.titan.manualdiagnostics.nds.datastructures.WixiAppProperties
import com.renratro.titan.permissions.ListOfPermissions
import com.renratro.titan.subsystems.AudioPlaybackSubsystem
import com.renratro.titan.subsystems.UIDiagnosticSubsystemResponse
import com.renratro.titan.subsystems.bluetooth.IsEnabledResponse
import com.renratro.titan.subsystems.messaging.models.MessagingCheckPermissionsResponse
import com.renratro.titan.subsystems.messaging.models.MessagingPushResponse
import com.renratro.titan.subsystems.messaging.models.MessagingTokenResponse
import com.renratro.titan.subsystems.networking.models.NetworkingResponse
import com.renratro.titan.user.CarrierLoginStateInfo
import com.renratro.titan.user.ContractWithSettings
import com.renratro.titan.user.ContractsInfo
import com.renratro.titan.user.LoginProvisionStatusInfo
import com.renratro.titan.user.LoginStatus
import com.renratro.titan.user.ProvisionFrontendResponse
import com.squareup.moshi.JsonAdapter

// Serializes a response object to JSON; the index selects the adapter's type

class ResponseSerializer(
    val factory: MoshiProvider,
    val index: Int
) : (Any?) -> Result2
{
    override fun invoke(value: Any?): Result2 {
        // Generic only so the adapter and value share a type; T is erased, so the cast below
        // checks nothing at run time, and a value of the wrong type is first met inside toJson,
        // where its exception is caught.
        fun <T> encode(adapter: JsonAdapter<T>, value: Any?): Result2 {
            return try {
                @Suppress("UNCHECKED_CAST")
                val json = adapter.toJson(value as T)
                // A null JSON string is reported as Failure2 with NullJsonResult rather than as a
                // Success.
                if (json != null) Success(json) else Failure2(NullJsonResult)
            } catch (e: Exception) {
                // Any Exception raised by toJson is wrapped in SerializationFailure and returned
                // as Failure2.
                Failure2(SerializationFailure(e))
            }
        }

        // The adapter is fetched while encode's argument is built, outside the try, so an
        // exception from factory.moshi.adapter reaches the caller instead of becoming Failure2.
        // For example, index 16 encodes the PlaybackResult made by PlaybackResultFactory, and 20,
        // any negative index or any value above 19 falls through to UIDiagnosticSubsystemResponse.
        return when (index) {
            0 -> encode(factory.moshi.adapter(CarrierLoginStateInfo::class.java), value)
            1 -> encode(factory.moshi.adapter(ConnectivityInfo::class.java), value)
            2 -> encode(factory.moshi.adapter(ContractWithSettings::class.java), value)
            3 -> encode(factory.moshi.adapter(ContractsInfo::class.java), value)
            4 -> encode(factory.moshi.adapter(DeepLinksResponse::class.java), value)
            5 -> encode(factory.moshi.adapter(HardcodedMessage::class.java), value)
            6 -> encode(factory.moshi.adapter(IsEnabledResponse::class.java), value)
            7 -> encode(factory.moshi.adapter(LoginProvisionStatusInfo::class.java), value)
            8 -> encode(factory.moshi.adapter(LoginStatus::class.java), value)
            9 -> encode(factory.moshi.adapter(MessagingCheckPermissionsResponse::class.java), value)
            10 -> encode(factory.moshi.adapter(MessagingPushResponse::class.java), value)
            11 -> encode(factory.moshi.adapter(MessagingTokenResponse::class.java), value)
            12 -> encode(factory.moshi.adapter(WixiAppProperties::class.java), value)
            13 -> encode(factory.moshi.adapter(NDSDiscoveryData::class.java), value)
            14 -> encode(factory.moshi.adapter(NdsSpeedData::class.java), value)
            15 -> encode(factory.moshi.adapter(NetworkingResponse::class.java), value)
            16 -> encode(factory.moshi.adapter(AudioPlaybackSubsystem.PlaybackResult::class.java), value)
            17 -> encode(factory.moshi.adapter(ProvisionFrontendResponse::class.java), value)
            18 -> encode(factory.moshi.adapter(Round::class.java), value)
            19 -> encode(factory.moshi.adapter(ListOfPermissions::class.java), value)
            else -> encode(factory.moshi.adapter(UIDiagnosticSubsystemResponse::class.java), value)
        }
    }
}
