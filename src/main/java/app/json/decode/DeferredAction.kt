package app.json.decode

import com.google.firebase.messaging.RemoteMessage

/**
 * A value held for later under a [kind]; for the push policy the value is the RemoteMessage the
 * decision is about.
 */
class DeferredAction(val kind: Int, @Volatile var value: Any?) {
    val message: RemoteMessage
        get() = value as RemoteMessage

    override fun toString(): String = "DeferredAction(kind=$kind, value=$value)"
}
