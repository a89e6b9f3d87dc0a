/*
 * A function object that builds a new Handler bound to the main Looper on each invoke.
 */
package ai.milera.sdk.managementhub

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerProvider()
    }
}
