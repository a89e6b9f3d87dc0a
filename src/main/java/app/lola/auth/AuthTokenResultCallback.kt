package app.lola.auth

import app.retry.Failure2
import app.retry.Success
import com.renratro.titan.di.login.LolaAuthTokens
import com.lanretix.android.lola.auIdLoginLOLa
import java.util.concurrent.TimeUnit

class AuthTokenResultCallback(
    private val callback: (Any?) -> Any?,
    private val client: LolaAuthClient
) : auIdLoginLOLa.AuthTokenCallback {

    override fun onSuccess(
        tokenType: String?,
        expiresInSeconds: Long,
        accessToken: String?,
        idToken: String?,
        refreshToken: String?
    ) {
        // The refresh token is not checked. A null or blank token type, access token or id token
        // produces a generic Failure2 instead.
        if (!tokenType.isNullOrBlank() && !accessToken.isNullOrBlank() && !idToken.isNullOrBlank()) {
            // Expiry is stored as an absolute time: 3600 seconds becomes 3,600,000 ms added to the
            // clock's reading.
            val expiresAtMillis =
                TimeUnit.SECONDS.toMillis(expiresInSeconds) + (client.clock() as Number).toLong()

            callback(
                Success(
                    LolaAuthTokens(expiresAtMillis, tokenType, accessToken, idToken)
                )
            )
            return
        }

        callback(Failure2(ErrorFactory))
    }

    override fun onFailure(result: auIdLoginLOLa.Result) {
        callback(client.toFailure(result))
    }
}
