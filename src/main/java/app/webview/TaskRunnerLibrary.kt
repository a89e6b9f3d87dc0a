package app.webview

import app.channel.ActionContext
import ai.milera.sdk.discovery.discoveryhub.BluetoothDiscovery
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheck
import ai.milera.sdk.discovery.healthhub.NetworkTestCallable
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Carousel
import androidx.paging.LivePagedList
import androidx.paging.rxjava3.RxPagedListBuilder
import callbacks.IndexedCallback
import cleaning.CleaningHolder
import com.renratro.diag.engine.connectivity.wifi.WifiManagerHelper
import com.renratro.diag.hardware.flash.AndroidFlashHardware
import com.renratro.diag.hardware.flash.AndroidMarshmallowFlashHardware
import app.json.decode.IndexedFunction
import dispatch.BridgeTask
import bridge.SerialDispatcher
import executors.SerialExecutor
import app.http.client.HttpResponseMessage
import keyvalues.KeyValueMap
import keyvalues.KeyValueStore
import keyvalues.ResultHolder
import mapping.ResultMapper
import messaging.SessionTask
import app.retry.Success
import persistence.StoreHandle
import scheduling.Scheduler2
import specs.SpecHolder
import thunks.ThunkHolder
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// TaskRunner's library kinds, verbatim (kept out of the build; the real libraries run instead):
// 3 a key-value store's deferred write, 4 a spec holder's serial-executor submit, 10 ConstraintLayout's
// Carousel, 11 Paging's LivePagedList, 12 paging-rxjava3's RxPagedListBuilder, 19 Firebase's
// shared-preferences queue, 20 Firebase Messaging's intent-service timeout, the default a thunk.
// Kinds 17 and 18 (a handler list; ActionContext.refresh) call members that exist nowhere in the
// tree and nothing builds them.
class TaskRunnerLibrary(
  val target: Any,
  val kind: Int
) : Runnable {

  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      3 -> {
        // The scheduled reference is reset to null before the pending map is checked.
        val m = target as ResultHolder
        (m.scheduled as AtomicReference<Any?>).set(null)
        // Take the pending map only if it was marked as changed, then clear the mark.
        val map = synchronized(m) {
          val pending = m.pending as AtomicMarkableReference<KeyValueMap>
          if (pending.isMarked) {
            val snapshot = pending.reference.snapshot()
            // Keeps the same map but clears the mark, so unchanged content is not written twice.
            pending.set(pending.reference, false)
            snapshot
          } else {
            null
          }
        }
        // The write happens outside the lock and uses the snapshot, so the live map may change
        // meanwhile.
        if (map != null) {
          val writer = m.writer as StoreHandle
          (writer.store as KeyValueStore).write(writer.name as String, map, m.identifier)
        }
      }

      4 -> {
        val m = target as SpecHolder
        val callback = IndexedCallback(m, 20)
        (m.executor as SerialExecutor).submit(callback)
      }

      10 -> Carousel.a(target as Carousel)

      11 -> LivePagedList.a(target as LivePagedList<*, *>)

      12 -> RxPagedListBuilder.PagingObservableOnSubscribe.a(target as RxPagedListBuilder.PagingObservableOnSubscribe<*, *>)

      // Replaces the handler list with a new empty one.
      17 -> (target as HttpResponseMessage).dispatchMessageHandlers = ArrayList()

      18 -> {
        val m = target as ActionContext
        m.setMethod(m.getParameters())
        m.refresh()
      }

      19 -> persistQueue()

      20 -> {
        val m = target as SessionTask
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + m.intent.action + " finishing.")
        // Completing with null releases whatever waits on this task.
        m.completion.complete(null)
      }

      else -> (target as ThunkHolder).invoke()
    }
  }

  /**
   * Writes the queue to preferences as one string, each entry followed by the separator.
   */
  @Suppress("UNCHECKED_CAST")
  private fun persistQueue() {
    val m = target as Scheduler2
    // Holding the queue lock stops code that also locks it from changing the queue mid-loop.
    synchronized(m.queue as ArrayDeque<*>) {
      val editor = (m.preferences as SharedPreferences).edit()
      val key = m.queueKey as String
      val builder = StringBuilder()
      for (s in m.queue as ArrayDeque<String>) {
        // For example, entries a and b with separator "," give "a,b,".
        builder.append(s)
        builder.append(m.separator as String)
      }
      // commit() writes synchronously, and the lock is still held.
      editor.putString(key, builder.toString()).commit()
    }
  }
}

