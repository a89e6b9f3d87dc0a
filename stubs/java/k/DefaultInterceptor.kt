// Stands in for k.DefaultInterceptor, an unidentified OkHttp interceptor of the original build
// (its library is not known, so it can't be had): passes every request through unchanged.
package k

import okhttp3.Interceptor
import okhttp3.Response

class DefaultInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
