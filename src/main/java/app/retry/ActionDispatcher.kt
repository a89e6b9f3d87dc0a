package app.retry

import android.bluetooth.BluetoothAdapter
import android.content.Context

import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Result
import com.renratro.diag.execution.Scheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tasks.ActionTask

/**
 * Action adapter selected by id; each branch casts its argument to the type that branch needs.
 */
class ActionDispatcher(private val action: Action1, private val id: Int) : Action1 {
  override fun execute(p0: Any?) {
    when (id) {
      0 -> {
        val context = p0 as Context
        // Runs the ID lookup on the IO dispatcher in a fresh scope, so the result arrives later on
        // a background thread.
        CoroutineScope(Dispatchers.IO).launch { AdIdCoroutine(context, action).run() }
      }
      // An empty ID is reported as a failure, not a success with an empty string.
      1 -> when ((p0 as String).isEmpty()) {
        true -> action.execute(Result.failure("ADID not found"))
        else -> action.execute(Result.success(p0))
      }
      2 -> action.execute(Result.failure((p0 as RuntimeException).localizedMessage))
      else -> {
        val scheduler = p0 as Scheduler
        // Passes 1 or 2 to the task depending on whether Bluetooth is enabled when the task is
        // scheduled.
        val nextAction = ActionTask(action, if (BluetoothAdapter.getDefaultAdapter().isEnabled) 1 else 2, 0)
        scheduler.schedule(nextAction)
      }
    }
  }
}
