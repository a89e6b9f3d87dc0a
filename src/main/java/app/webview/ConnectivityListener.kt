/*
 * Routes connectivity updates by kind: kind 0 drives a BaseOfflineActivity's delayed offline
 * dialog, while any other kind passes the value to a target that must be a one-argument function.
 */
package app.webview

import com.renratro.titan.networking.InternetConnectivity

class ConnectivityListener(
  val target: Any,
  val kind: Int
) {

  fun onConnectivityChanged(value: Any?) {
    when (kind) {
      0 -> onConnectivityChangedGeneric0(value as InternetConnectivity)

      else -> @Suppress("UNCHECKED_CAST") (target as (Any?) -> Any?).invoke(value)
    }
  }

  private fun onConnectivityChangedGeneric0(connectivity: InternetConnectivity) {
    val owner = target as BaseOfflineActivity
    val isConnected = connectivity.isConnected
    // Each loss queues another dialog 2000 ms out; reconnecting clears all pending work on the
    // owner's handler, including work queued by onStart.
    if (!isConnected) {
      /* Show the offline dialog after a delay. */
      owner.handler.postDelayed(DelayedCheckRunnable(owner, 0), 2000L)
    } else {
      /* Cancel any pending offline dialog. */
      owner.handler.removeCallbacksAndMessages(null)
    }
  }

}
