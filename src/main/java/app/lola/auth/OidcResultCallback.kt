package app.lola.auth

import android.net.Uri
import app.retry.Success
import com.lanretix.android.lola.auIdLoginLOLa

class OidcResultCallback(
    private val callback: (Any?) -> Any?,
    private val client: LolaAuthClient
) : auIdLoginLOLa.OidcCallback {

    /**
     * The returned uri is ignored; success carries no data.
     */
    override fun onSuccess(uri: Uri?) {
        callback(Success(Unit))
    }

    override fun onFailure(result: auIdLoginLOLa.Result) {
        callback(client.toFailure(result))
    }
}
