package app.bridge

import android.util.Log
import bridge.Command

/**
 * Runs one bridge command on the thread it is posted to and logs it; a failed command (an
 * operation no longer tracked, a repeated start) is logged at [priority].
 */
class BridgeTask(private val command: Command, private val priority: Int) : Runnable {
    override fun run() {
        Log.d("Bridge", command.description)
        command.run().onFailure { Log.println(priority, "Bridge", (it as Exception).localizedMessage ?: it.toString()) }
    }
}
