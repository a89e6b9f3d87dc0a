/*
 * Runs the token-refresh steps that AuthInterceptor chains together. Type 0 enters a lock on the
 * interceptor, and type 1 calls the refresh endpoint and parses the reply. Any other code saves
 * the resulting AuthTokens.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.renratro.titan.user.AuthTokens
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import app.json.decode.NetworkingEnvironment as TokenEndpoint
import app.util2.LogFlows as Results
import app.operations.ActionLambda as BoundFunction
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import java.io.IOException

class TokenRefreshHandler(val authenticator: AuthInterceptor, val type: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val token = p1 as String
                // Locking the shared AuthInterceptor lets one thread at a time run this step; the
                // token is read again under the lock and passed to BoundFunction(16) with the
                // token read before it.
                synchronized(authenticator) {
                    return Results.flatMap(authenticator.userData.getAccessToken(), BoundFunction(16, token, authenticator))
                }
            }
            1 -> {
                val token = p1 as String
                val tokenService = authenticator.tokenService
                // Builds a POST to the refresh URL whose JSON body is {"refreshToken": token}.
                val request = NetworkRequest(
                    (tokenService.endpoint as TokenEndpoint).refreshTokenUrl,
                    HTTPMethod.POST,
                    mapOf("refreshToken" to token),
                    ParameterEncoding.jsonEncoding,
                    null
                )
                val result: Result2 = try {
                    // The snapshot must be an HttpResponse, since RefreshResponseMapper type 0
                    // casts it; an IOException becomes a failed result that keeps only its
                    // message.
                    Success(FirebasePerfOkHttpClient.execute((tokenService.client as NetworkClient).execute(request)).toSnapshot())
                } catch (e: IOException) {
                    Failure2(RuntimeException(e.message))
                }
                // RefreshResponseMapper type 0 checks status and body, and type 1 then parses the
                // body text.
                return Results.flatMap(Results.flatMap(result, RefreshResponseMapper(tokenService, 0)), RefreshResponseMapper(tokenService, 1))
            }
            else -> {
                // Unit is returned so the step still yields a value after saving.
                authenticator.userData.saveAuthTokens(p1 as AuthTokens)
                return Unit
            }
        }
    }
}
