/*
 * Adds the stored access token to each outgoing OkHttp request. As the Authenticator, it answers a
 * challenge by refreshing the token and building a retry request. Refresh work runs through
 * TokenRefreshHandler, which locks on this instance.
 */
package network

import auth.TokenRefreshService
import app.json.decode.UserDataStore
import app.util2.LogFlows as Results
import app.operations.ActionLambda as BoundFunction
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AuthInterceptor(val userData: UserDataStore, val tokenService: TokenRefreshService) : Authenticator, Interceptor {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Gives up once three earlier responses were already retried
        var priorCount = 0
        var prior = response.priorResponse
        while (prior != null) {
            priorCount++
            prior = prior.priorResponse
        }
        // Returning null makes OkHttp deliver this response instead of retrying again.
        if (priorCount >= 3) {
            return null
        }
        // A missing token or a failure at any step yields null, so no retry is made.
        return Results.getOrDefault(
            Results.flatMap(userData.getAccessToken(), TokenRefreshHandler(this, 0)).map(BoundFunction(15, this, response)),
            null
        ) as Request?
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a stored token the literal NO TOKEN is sent; the header carries the token
        // exactly as stored, with no prefix added here.
        val token = Results.getOrDefault(userData.getAccessToken(), "NO TOKEN") as String
        val request = chain.request().newBuilder()
        request.header("Authorization", token)
        return chain.proceed(request.build())
    }
}
