/*
 * Sealed exception base for log subsystem failures; its subclasses must stay in this package.
 */
package com.renratro.titan.subsystems.log

import androidx.annotation.Keep

@Keep
sealed class LogSubsystemError : Exception()
