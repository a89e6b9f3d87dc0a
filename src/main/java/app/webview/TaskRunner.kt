/*
 * Runs one fixed action, chosen by kind, on an untyped target, so callers can post it to a handler
 * or UI thread as a Runnable. Each branch casts the target to the type its kind expects, and a
 * wrong pairing throws ClassCastException when run. Kinds with no branch here do nothing.
 */
package app.webview

import ai.milera.sdk.discovery.discoveryhub.BluetoothDiscovery
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.healthhub.NetworkTestCallable
import android.net.wifi.WifiManager
import android.view.View
import android.widget.LinearLayout
import app.playback.AudioPlaybackController as CleaningHolder
import com.renratro.diag.engine.connectivity.wifi.WifiManagerHelper
import com.renratro.diag.hardware.flash.AndroidFlashHardware
import com.renratro.diag.hardware.flash.AndroidMarshmallowFlashHardware
import app.json.decode.IndexedFunction
import bridge.Command as BridgeTask
import bridge.SerialDispatcher
import app.retry.Success
import net.measurementlab.ndt7.android.NDTTest

class TaskRunner(
  val target: Any,
  val kind: Int
) : Runnable {

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      // Reloads the activity's wwwSourceURL; WebAppCallback posts this kind when unpacking the web
      // app fails.
      0 -> (target as BaseWebActivity).loadUrl2(target.wwwSourceURL)

      1 -> (target as SerialDispatcher).pending.clear()

      2 -> {
        val view: View = target as LinearLayout
        view.visibility = View.GONE
        // The alpha is set after hiding, so it is seen only once the view is made visible again.
        view.alpha = 0.8f
      }

      // The command's own result is not used (the first version mapped it through a
      // ResultMapper(29) that exists nowhere); a failure is logged.
      5 -> (target as BridgeTask).run()
             .onFailure { IndexedFunction(0).invoke(it) }

      // Invokes the holder's callback with Success(Unit) only when one is set; the callback is
      // left in place afterwards.
      6 -> (target as CleaningHolder).callback?.invoke(Success(Unit))

      7 -> BluetoothDiscovery.cleanupAndSend(target as BluetoothDiscovery)

      8 -> DiscoveryScheduler.dispatchCancel(target as DiscoveryScheduler)

      9 -> (target as NetworkTestCallable).startTest(NDTTest.TestType.DOWNLOAD_AND_UPLOAD)

      // Kinds 3, 4, 10-12, 17-20 and the default are in TaskRunnerLibrary.kt (kept out).
      13 -> WifiManagerHelper.closeReservation(target as Array<WifiManager.LocalOnlyHotspotReservation>)

      14 -> (target as AndroidFlashHardware).turnFlashOff()

      15 -> (target as AndroidMarshmallowFlashHardware).turnFlashOff()
    }
  }
}
