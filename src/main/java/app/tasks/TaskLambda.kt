package app.tasks

import app.channel.ActionContext
import app.channel.Navigator
import app.messaging2.EventType
import app.messaging2.MessagingHolder
import app.messaging2.MessagingSubsystem
import app.messaging2.NotificationsDisabledException
import com.renratro.titan.subsystems.messaging.models.MessagingTokenResponse
import settings.MessagingSettingStatus

/**
 * Work posted for a subsystem's event. Kind 14 sets up the page's push subscription: with
 * notifications allowed, Firebase's auto-init is turned on and the tokens reach the page, the
 * current one first; otherwise the request fails with NotificationsDisabledException.
 */
class TaskLambda(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                val subsystem = first as MessagingSubsystem
                if (subsystem.permissionStatus() == MessagingSettingStatus.enabled) {
                    val messaging = (subsystem.forceToken.value as MessagingHolder).messaging
                    messaging.isAutoInitEnabled = true
                    subsystem.refreshRequest.attach(subsystem.tokenHandler)
                    messaging.token.addOnSuccessListener { subsystem.refreshRequest.send(MessagingTokenResponse(it)) }
                } else {
                    val cache = subsystem.cache
                    cache.lock.lock()
                    try {
                        val context = cache.map[second as EventType] as ActionContext?
                        if (context != null) Navigator.failWithException(context, NotificationsDisabledException.INSTANCE)
                    } finally {
                        cache.lock.unlock()
                    }
                }
            }
        }
    }
}
