package sessions

import android.util.Log
import app.lola.auth.AuthError
import app.lola.auth.LolaAuthClient
import app.retry.CallableSource
import app.retry.Completable
import app.retry.Success

/**
 * The sign-in session over the LOLa client: clearing it deletes the client's stored data.
 */
class AuthSession(val client: LolaAuthClient) {

    fun clearSession() {
        client.authClient.value.deleteData()
    }

    /**
     * Runs [event] now and completes with its value.
     */
    fun syncEvent(event: (Any?) -> Any?): Completable = Completable(CallableSource { Success(event(null)) })

    fun recordEvent(name: String) {
        Log.i("AuthSession", name)
    }

    fun reportError(error: AuthError) {
        Log.w("AuthSession", error.message ?: error.toString())
    }
}
