package login

import android.util.Log

/**
 * Ends the login flow: kind 5 logs its end and passes the access token on (another name for
 * app/provision/ResultMapper kind 5, which KDDIMainActivity uses).
 */
class LoginResultMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val token = it as String
        Log.i("Login", "User Login Request End")
        return token
    }
}
