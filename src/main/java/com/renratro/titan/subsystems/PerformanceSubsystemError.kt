/*
 * Abstract Exception subtype with no members; @Keep keeps it through shrinking.
 */
package com.renratro.titan.subsystems

import androidx.annotation.Keep

@Keep
abstract class PerformanceSubsystemError : Exception()
