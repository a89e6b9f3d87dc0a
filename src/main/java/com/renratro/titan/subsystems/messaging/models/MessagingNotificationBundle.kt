/*
 * Notification payload held as an Android Bundle and tagged with its source.
 */
package com.renratro.titan.subsystems.messaging.models

import android.os.Bundle

data class MessagingNotificationBundle(
  val source: MessageSource,
  val bundle: Bundle
) : MessagingNotification()
