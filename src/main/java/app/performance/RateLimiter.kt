package app.performance

import android.os.SystemClock

/**
 * Lets through at most [permitsPerSecond] takes in a burst, refilled at that rate per second.
 */
class RateLimiter(private val permitsPerSecond: Int) {
    private var permits = permitsPerSecond.toDouble()
    private var refilledAt = SystemClock.elapsedRealtime()

    @Synchronized
    fun take(): Boolean {
        val now = SystemClock.elapsedRealtime()
        permits = minOf(permitsPerSecond.toDouble(), permits + (now - refilledAt) * permitsPerSecond / 1000.0)
        refilledAt = now
        if (permits < 1) return false
        permits -= 1
        return true
    }
}
