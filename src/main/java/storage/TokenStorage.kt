package storage

import android.content.SharedPreferences
import com.renratro.titan.di.login.LolaAuthTokens
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The sign-in tokens in preferences; [lock] keeps a save and a removal from interleaving.
 */
class TokenStorage(val preferences: SharedPreferences) {
    val lock: Lock = ReentrantLock()
    val expiresAtKey = "lola_expires_at"
    val refreshTokenKey = "lola_refresh_token"
    val accessTokenKey = "lola_access_token"
    val idTokenKey = "lola_id_token"

    internal fun saveTokens(tokens: LolaAuthTokens) {
        lock.withLock {
            preferences.edit()
                .putLong(expiresAtKey, tokens.expiresAt)
                .putString(accessTokenKey, tokens.accessToken)
                .putString(idTokenKey, tokens.idToken)
                .apply()
        }
    }
}
