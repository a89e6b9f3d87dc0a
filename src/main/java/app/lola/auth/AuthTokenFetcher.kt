package app.lola.auth

class AuthTokenFetcher(
    private val client: LolaAuthClient,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val callback = it as (Any?) -> Any?
        when (kind) {
            0 -> {
                val result = client.authClient.value.refreshAuthToken(AuthTokenResultCallback(callback, client))
                // A nonzero result from the call is mapped with toFailure and sent straight to the
                // callback.
                if (result.code != 0) {
                    callback(client.toFailure(result))
                }
                return Unit
            }
            else -> {
                val result = client.authClient.value.getAuthToken(null, AuthTokenResultCallback(callback, client))
                if (result.code != 0) {
                    callback(client.toFailure(result))
                }
                return Unit
            }
        }
    }
}
