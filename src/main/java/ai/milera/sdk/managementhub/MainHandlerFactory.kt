/*
 * Creates a main-looper Handler on each call; StartHealthCheckTask builds its mainHandler lazily
 * from it.
 */
package ai.milera.sdk.managementhub

import android.os.Handler
import android.os.Looper

class MainHandlerFactory : () -> Any {
    override fun invoke(): Any {
        return Handler(Looper.getMainLooper())
    }

    companion object {
        val MAIN_HANDLER_FACTORY = MainHandlerFactory()
    }
}
