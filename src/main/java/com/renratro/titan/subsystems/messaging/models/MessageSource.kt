package com.renratro.titan.subsystems.messaging.models

/** Enum specifying the source of a given message. */
enum class MessageSource(val raw: String) {
  /** The message came from the system tray. */
  SYSTEM_TRAY(raw = "SYSTEM_TRAY"),
  /** The message arrived while the app was in the foreground. */
  APP_FOREGROUND(raw = "APP_FOREGROUND")
}
