package login

import android.util.Log

/**
 * Ends the login flow: kind 5 logs its end and passes the access token on (as
 * app/provision/ResultMapper kind 5 does; that file stays out with its diagnostics kinds).
 */
class LoginResultMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val token = it as String
        Log.i("Login", "User Login Request End")
        return token
    }
}
