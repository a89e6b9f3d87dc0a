/*
 * Dispatches by kind on a KDDIMainActivity: kind 0 and the default swap in a new Bluetooth or
 * cache-clear result callback, and kind 1 launches an intent and returns the activity's result.
 */
package app.webview

import android.content.Intent
import com.renratro.titan.activity.KDDIMainActivity
import app.retry.Result2
import app.retry.Success

class MainActivityCallback(
  val activity: KDDIMainActivity,
  val kind: Int
) : Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(inv: Any?): Any? {
    when (kind) {
      0 -> {
        val callback = inv as (Result2) -> Unit
        // Complete the previous callback before replacing it.
        activity.bluetoothCallback?.invoke(Success(Unit))
        activity.bluetoothCallback = callback
        return Unit
      }

      1 -> {
        val intent = inv as Intent
        return activity.launchIntent(intent)
      }

      else -> {
        // Any kind other than 0 or 1 lands here; if no cache-clear callback was set, nothing is
        // invoked before the swap.
        val callback = inv as (Result2) -> Unit
        activity.cacheClearCallback?.invoke(Success(Unit))
        activity.cacheClearCallback = callback
        return Unit
      }
    }
  }
}
