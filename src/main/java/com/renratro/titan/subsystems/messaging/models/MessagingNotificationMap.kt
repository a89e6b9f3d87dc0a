/*
 * Notification payload held as a string-keyed map and tagged with its source.
 */
package com.renratro.titan.subsystems.messaging.models

data class MessagingNotificationMap(
  val source: MessageSource,
  val map: Map<String, Any>
) : MessagingNotification()
