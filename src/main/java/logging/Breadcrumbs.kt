package logging

import android.util.Log

/** Marks the steps of a user flow in the app's log. */
object Breadcrumbs {
    fun record(message: String) {
        Log.i("Breadcrumbs", message)
    }
}
