package app.json.decode

import com.google.firebase.messaging.RemoteMessage

/**
 * A value that a later step reads or replaces ([kind] says whose); an NDS service keeps its
 * current run here (kind 19), so that events of a replaced run are dropped; the push policy's
 * decisions carry their RemoteMessage here ([message]).
 */
class DeferredAction(val kind: Int, @JvmField var value: Any?) {
    val message: RemoteMessage
        get() = value as RemoteMessage
}
