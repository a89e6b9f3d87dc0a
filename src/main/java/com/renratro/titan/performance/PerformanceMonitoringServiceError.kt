/*
 * Roots a sealed exception type whose subclasses must share its package and module.
 */
package com.renratro.titan.performance

import androidx.annotation.Keep

@Keep
sealed class PerformanceMonitoringServiceError : Exception()
