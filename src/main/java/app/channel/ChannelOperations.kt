package app.channel

import android.util.Log
import app.nativehost.NativeRequestHandler

/**
 * Records one started request: [operation] is "GET|" and the normalized URL, [timestamp] when the
 * start was scheduled.
 */
class ChannelOperations(
    private val handler: NativeRequestHandler,
    private val timestamp: Long,
    private val operation: String,
    private val url: String,
    private val parameters: String
) : Runnable {
    override fun run() {
        Log.d(handler.tag, "$operation at $timestamp: $url $parameters")
    }
}
