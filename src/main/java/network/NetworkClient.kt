package network

import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class NetworkClient(val client: OkHttpClient) {
  @Throws(IOException::class)
  fun execute(route: TargetInfo): Call {
    val builder = Request.Builder()
      .url(route.baseURL.toURL())
    // Headers are applied after the payload parts, so a Content-Type entry in headers overrides
    // the encoding's one.
    val parts = route.encodePayloads() +
      route.headers
        ?.map { (name, value) ->
          HeaderReplacement(name as String, value as String)
        }.orEmpty()
    parts.forEach { it.applyTo(builder) }
    // The call is only created here; running it is left to the caller.
    return client.newCall(builder.build())
  }

  /**
   * The task that runs the call; a request that cannot be built fails when the task starts.
   */
  fun send(route: TargetInfo, callback: (Any?) -> Any?): CallTask =
    try {
      CallTask(1, execute(route)) { callback(it) }
    } catch (e: IOException) {
      CallTask(0, RuntimeException(e)) { callback(it) }
    }
}
