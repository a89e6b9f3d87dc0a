package app.lola.auth

import android.content.Context
import app.json.decode.FactoryProvider
import app.provision.AuthEnvironment
import app.provision.SwitchTask2
import app.retry.Failure2
import com.lanretix.android.lola.auIdLoginLOLa

class LolaAuthClient(
    context: Context,
    val authenticationEnvironment: AuthEnvironment
) {

    val clock = FactoryProvider(7)

    @Suppress("UNCHECKED_CAST")
    val authClient: Lazy<auIdLoginLOLa> = lazy(SwitchTask2(12, context, this)) as Lazy<auIdLoginLOLa>

    // Maps a LOLA result code to the matching auth error
    fun toFailure(result: auIdLoginLOLa.Result) = Failure2(
        when (result.code) {
            // Codes 1 to 10 pass true as the first argument, while 51 to 53, 55 and 56 pass false.
            // Code 54 becomes CancelledError. Any other code, including 0, becomes an
            // UnexpectedError whose message starts with "LOLA: ".
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> ErrorFactory.createApiError(
                true,
                result.code,
                result.message
            )

            51, 52, 53, 55, 56 -> ErrorFactory.createApiError(
                false,
                result.code,
                result.message
            )

            54 -> CancelledError
            else -> UnexpectedError("LOLA: " + result.message)
        }
    )
}
