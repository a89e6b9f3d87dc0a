package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what background work posts to the main looper until [done] holds or the time is up; answers [done]. */
internal fun idleMainLooperUntil(timeoutMillis: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return done()
}
