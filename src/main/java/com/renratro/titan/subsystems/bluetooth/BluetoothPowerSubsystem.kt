package com.renratro.titan.subsystems.bluetooth

import android.bluetooth.BluetoothAdapter
import android.os.Build
import app.bluetooth.BluetoothBridge
import app.bluetooth.MissingBluetoothEvent
import app.bluetooth.MissingPermissionError
import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome
import app.retry.Result2
import com.renratro.titan.launch.KDDILaunchable

/**
 * The `bluetooth` route: host isEnabled answers IsEnabledResponse, host askToEnable asks the user
 * to turn Bluetooth on (on API 31+ with BLUETOOTH_CONNECT granted) and completes once it is on.
 * SwitchTask2 kind 25 (the event from the host) and ActionLambda kind 9 (what each event does) hold
 * this logic; while those files are out of the build this route follows them here.
 */
class BluetoothPowerSubsystem(private val bridge: BluetoothBridge) : Handler2 {
    override fun handle(context: ActionContext): Outcome = CancellableTask(1, { run(context) }, {})

    private fun run(route: ActionContext) {
        val host = route.uri.host
        val event: Result2 = if (host == null) {
            app.retry.Failure(MissingBluetoothEvent)
        } else {
            try {
                app.retry.Success(BluetoothEvent.valueOf(host))
            } catch (e: Exception) {
                app.retry.Failure(Exception(e.message ?: "Unknown error"))
            }
        }
        event.onSuccess { onEvent(it as BluetoothEvent, route) }
            .onFailure { Navigator.failWithException(route, it as Exception) }
    }

    private fun onEvent(type: BluetoothEvent, route: ActionContext) {
        when (type) {
            BluetoothEvent.isEnabled -> {
                val response = IsEnabledResponse(BluetoothAdapter.getDefaultAdapter().isEnabled)
                (bridge.respond.invoke(response) as Result2)
                    .onSuccess { route.setMethod(it as String); route.connect() }
                    .onFailure { Navigator.failWithException(route, it as Exception) }
            }
            BluetoothEvent.askToEnable -> {
                val required = if (BluetoothAdapter.getDefaultAdapter().isEnabled || Build.VERSION.SDK_INT < 31) {
                    emptySet()
                } else {
                    setOf("android.permission.BLUETOOTH_CONNECT")
                }
                if (!bridge.permissions.areGranted(required)) {
                    Navigator.failWithException(route, MissingPermissionError)
                } else {
                    bridge.launcher.launch(KDDILaunchable.askToEnableBluetooth).task.start { result ->
                        result.onSuccess { route.connect() }.onFailure { Navigator.failWithException(route, it as Exception) }
                    }
                }
            }
        }
    }
}
