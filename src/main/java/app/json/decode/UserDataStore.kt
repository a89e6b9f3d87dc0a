/*
 * Stores auth tokens, provision identifiers and brand in private SharedPreferences. Every public
 * read and write runs inside access, which holds a single ReentrantLock. Reads return Result2:
 * Success with the stored string, or Failure2(LoginRequiredException) when the key is missing or
 * empty. readProvisionIdentifiers combines three such reads into one ProvisionIdentifiers result.
 */
package app.json.decode

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.provision.ChainedLambda
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.user.AuthTokens
import com.renratro.titan.user.ProvisionIdentifiers
import app.util2.LogFlows
import errors.LoginRequiredException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Thread safe storage and retrieval of [user information][AuthTokens].
 */
class UserDataStore(app: Context) {
    /**
     * Private to the app; every read and write below goes through access, under the lock
     * (BootProfileHandler kind 0 also clears the ids under it).
     */
    internal val sharedPreferences: SharedPreferences = app.getSharedPreferences("UserDataStore", Context.MODE_PRIVATE)
    /**
     * The lock is reentrant, so code already running under access can call another access method
     * on the same thread without blocking itself.
     */
    internal val lock = ReentrantLock()
    private val accountIdKey = "accountId"
    private val accessTokenKey = "accessToken"
    internal val applicationIdKey = "applicationId"
    internal val contractIdKey = "contractId"
    internal val deviceIdKey = "deviceId"
    private val expiresInKey = "expiresIn"
    private val idTokenKey = "idToken"
    private val refreshTokenKey = "refreshToken"
    internal val brandKey = "brand"

    fun getAccessToken(): Result2 = access { getString(accessTokenKey) }

    fun getApplicationId(): Result2 = access { getString(applicationIdKey) }

    fun getContractId(): Result2 = access { getString(contractIdKey) }

    fun getBrand(): Result2 = access { getString(brandKey) }

    fun readProvisionIdentifiers(): Result2 = access {
        // All three reads happen in one lock hold, so a concurrent saveProvisionIdentifiers cannot
        // land between them.
        val contractId = getString(contractIdKey)
        val deviceId = getString(deviceIdKey)
        val applicationId = getString(applicationIdKey)
        // Gives a single result from all three values; unset or empty ones come back as
        // LoginRequiredException failures.
        // ChainedLambda kinds 3-5 curry the three-argument constructor over the three results.
        LogFlows.flatMap(contractId, ChainedLambda(deviceId, applicationId, { c: Any?, d: Any?, a: Any? ->
            ProvisionIdentifiers(c as String, d as String, a as String) }, 3))
    }

    /**
     * The four values are written in separate edits. Holding the lock keeps other access callers
     * from seeing a partly saved set. expiresIn is an Int, so it is written directly with putInt
     * instead of putString.
     */
    fun saveAuthTokens(authTokens: AuthTokens): Unit = access {
        putString(accessTokenKey, authTokens.accessToken)
        sharedPreferences.edit {
            putInt(expiresInKey, authTokens.expiresIn)
        }
        putString(idTokenKey, authTokens.idToken)
        putString(refreshTokenKey, authTokens.refreshToken)
    }

    fun saveBrand(brand: String): Unit = access {
        putString(brandKey, brand)
    }

    fun saveProvisionIdentifiers(identifiers: ProvisionIdentifiers): Unit = access {
        putString(applicationIdKey, identifiers.applicationId)
        putString(contractIdKey, identifiers.contractId)
        putString(deviceIdKey, identifiers.deviceId)
    }

    /**
     * An absent key and an empty stored value both give Failure2(LoginRequiredException). A stored
     * "abc" gives Success("abc").
     */
    private fun getString(key: String): Result2 = sharedPreferences.getString(key, null).let { value ->
        if (!value.isNullOrEmpty()) {
            Success(value)
        } else {
            Failure2(LoginRequiredException)
        }
    }

    /**
     * edit with its default arguments applies the change asynchronously rather than committing it.
     */
    private fun putString(key: String, value: String) {
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    /**
     * Because the function is inline, the return inside withLock returns the block's value from
     * access. withLock releases the lock on both a normal return and an exception.
     */
    private inline fun <T> access(block: UserDataStore.() -> T): T {
        lock.withLock {
            return block()
        }
    }
}
