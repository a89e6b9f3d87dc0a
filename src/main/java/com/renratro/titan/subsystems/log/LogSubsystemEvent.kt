/*
 * Two kinds of log event, debug and error, named in lowercase.
 */
package com.renratro.titan.subsystems.log

import androidx.annotation.Keep

@Keep
enum class LogSubsystemEvent {
  debug,
  error
}
