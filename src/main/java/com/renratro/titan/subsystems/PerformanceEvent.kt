/*
 * Two-value enum, START and STOP, kept through code shrinking by @Keep.
 */
package com.renratro.titan.subsystems

import androidx.annotation.Keep

@Keep
enum class PerformanceEvent {
    START, STOP
}
