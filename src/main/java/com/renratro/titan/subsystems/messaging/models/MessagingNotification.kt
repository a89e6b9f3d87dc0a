package com.renratro.titan.subsystems.messaging.models

/**
 * Sealed base for notification payloads; its subclasses must stay in this package.
 */
sealed class MessagingNotification
