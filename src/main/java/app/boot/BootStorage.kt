package app.boot

import android.content.SharedPreferences
import app.retry.Result2
import app.retry.Success

/**
 * The boot preferences ("com.lanretix.newsupport.boot.data", which Logger2 kind 16 opens): the
 * storage version and what the storage setups keep across starts.
 */
class BootStorage {
    lateinit var preferences: SharedPreferences

    /** The stored string, or null when none is stored. */
    fun read(key: String): Result2 = Success(preferences.getString(key, null))

    fun write(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
