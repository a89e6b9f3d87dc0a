package app.session

import app.diagnostics.ErrorHandler
import app.json.decode.UserDataStore
import app.retry.Result2
import com.renratro.titan.manualdiagnostics.nds.datastructures.WixiAppProperties

/**
 * What an NDS service needs of the signed-in user: [prepare] gives the app properties that its
 * snap sends, the user's access token as WixiAppProperties written by [handler] (serializer 12).
 * Without a signed-in user it fails with LoginRequiredException.
 */
class AuthSession(val userData: UserDataStore, val handler: (Any?) -> Any?) {
    fun prepare(): Result2 = userData.getAccessToken().map { WixiAppProperties(it as String) }.flatMap(ErrorHandler(this, 0))
}
