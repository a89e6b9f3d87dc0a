package lambdas

import app.retry.Result2
import app.retry.Success
import com.renratro.titan.user.AuthTokens
import network.AuthInterceptor
import network.TokenRefreshHandler
import okhttp3.Response

/**
 * The token-refresh steps of AuthInterceptor. Kind 15 (first: the interceptor, second: the
 * challenged response) repeats the request with the access token it is given. Kind 16 (first: the
 * token the challenged request read, second: the interceptor) gets the stored token: a token
 * another call already refreshed is used as it is, else the refresh endpoint is called and the new
 * tokens are saved.
 */
class BoundFunction(private val kind: Int, private val first: Any, private val second: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        15 -> (second as Response).request.newBuilder().header("Authorization", p1 as String).build()
        else -> {
            val authenticator = second as AuthInterceptor
            if (p1 != first) {
                Success(p1)
            } else {
                (TokenRefreshHandler(authenticator, 1).invoke(first) as Result2)
                    .onSuccess { TokenRefreshHandler(authenticator, 2).invoke(it) }
                    .map { (it as AuthTokens).accessToken }
            }
        }
    }
}
