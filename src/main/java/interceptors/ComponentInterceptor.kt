package interceptors

import app.json.decode.AppComponent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Kind 1, the interceptor of the app's base HTTP client: every request carries the environment's
 * API key.
 */
class ComponentInterceptor(private val component: AppComponent, private val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("x-api-key", component.environment.apiKey).build())
}
