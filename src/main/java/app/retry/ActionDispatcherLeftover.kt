package app.retry

// ActionDispatcher's last kind, kept out of the build: nothing constructs it, and it schedules a
// tasks.ActionTask that exists nowhere. Kinds 0-2 (the advertising id lookup) are built.

import android.bluetooth.BluetoothAdapter

import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.Scheduler

import tasks.ActionTask

class ActionDispatcherLeftover(private val action: Action1, private val id: Int) : Action1 {
  override fun execute(p0: Any?) {
    when (id) {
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
