/*
 * Supplies the three OkHttp clients the base transport uses: a general client that answers Digest
 * or Basic authentication challenges with admin credentials from SessionStore, and binary and API
 * clients built straight from the base builders. Each client is built lazily on its first access.
 * The general client's Credentials object is shared with its authenticators and refreshed in place
 * on every okHttpClient read.
 */
package ai.milera.sdk.api

import android.net.ConnectivityManager
import com.burgstaller.okhttp.AuthenticationCacheInterceptor
import com.burgstaller.okhttp.CachingAuthenticatorDecorator
import com.burgstaller.okhttp.DispatchingAuthenticator
import com.burgstaller.okhttp.basic.BasicAuthenticator
import com.burgstaller.okhttp.digest.CachingAuthenticator
import com.burgstaller.okhttp.digest.Credentials
import com.burgstaller.okhttp.digest.DigestAuthenticator
import okhttp3.OkHttpClient
import app.util.SessionStore
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class MainNetworkTransport constructor(
    connectivityManager: ConnectivityManager,
    sessionManager: WixiSessionManager,
    permittedTransports: Set<Int>
) : BaseMainNetworkTransport(
    connectivityManager = connectivityManager,
    sessionManager = sessionManager,
    permittedTransports = permittedTransports
) {

    /**
     * Built once. It reads the stored admin name and password, falls back to "default"/"default"
     * when either is null or empty, and assigns the result to the credentials field.
     */
    private val client: OkHttpClient by lazy {
        val challenges: ConcurrentMap<String, CachingAuthenticator> = ConcurrentHashMap()

        val newCreds = Credentials(
            SessionStore.values["admin_name"] as String?,
            SessionStore.values["admin_password"] as String?
        )

        credentials = newCreds
        if (credentials?.userName.isNullOrEmpty() || credentials?.password.isNullOrEmpty()) {
            credentials = Credentials("default", "default")
        }

        // Both authenticators hold the same Credentials instance, so the in-place updates in
        // okHttpClient reach whichever scheme the server asks for.
        val digestAuthenticator = DigestAuthenticator(credentials!!)
        val basicAuthenticator = BasicAuthenticator(credentials!!)

        val builder = clientBuilder()

        val map = mapOf (
            "digest".lowercase(Locale.getDefault()) to digestAuthenticator,
            "basic".lowercase(Locale.getDefault()) to basicAuthenticator
        )
        // Routes each challenge to the authenticator whose scheme matches it: digest or basic.
        val router = DispatchingAuthenticator.Builder().apply { map.forEach { (scheme, auth) -> with(scheme, auth) } }.build()
        builder.authenticator(CachingAuthenticatorDecorator(router, challenges))
        // This interceptor shares the challenges map with the decorator, so it can reuse an
        // authenticator cached after an earlier challenge instead of waiting for a new 401.
        builder.addInterceptor(AuthenticationCacheInterceptor(challenges))
        builder.build()
    }

    private val binaryClient: OkHttpClient by lazy {
        val builder = binaryClientBuilder()
        builder.build()
    }

    private val apiClient: OkHttpClient by lazy {
        val builder = apiClientBuilder()
        builder.build()
    }


    /**
     * Stays null until client is first built, so the refresh in okHttpClient has no effect before
     * then.
     */
    private var credentials:Credentials? = null

    override val apiOkHttpClient: OkHttpClient
        get() = apiClient

    override val binaryOkHttpClient: OkHttpClient
        get() = binaryClient

    override val okHttpClient: OkHttpClient
        get() {
            // Refreshes the shared credentials object in place on every access, so the cached
            // client uses the latest stored admin name and password, or "default"/"default" when
            // either is null or empty.
            val name = SessionStore.values["admin_name"] as String?
            val password = SessionStore.values["admin_password"] as String?
            val useDefault = name.isNullOrEmpty() || password.isNullOrEmpty()
            // On the very first read, credentials is still null and these assignments are skipped.
            // The lazy build of client on the next line then sets credentials from the same stored
            // values.
            credentials?.userName = if (useDefault) "default" else name
            credentials?.password = if (useDefault) "default" else password
            return client
        }
}
