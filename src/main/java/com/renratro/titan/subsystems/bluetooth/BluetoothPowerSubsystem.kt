package com.renratro.titan.subsystems.bluetooth

import app.bluetooth.BluetoothBridge
import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Handler2
import app.channel.Outcome
import app.provision.SwitchTask2

/**
 * The `bluetooth` route: host isEnabled answers IsEnabledResponse, host askToEnable asks the user
 * to turn Bluetooth on (on API 31+ with BLUETOOTH_CONNECT granted) and completes once it is on.
 * SwitchTask2 kind 25 (the event from the host) and ActionLambda kind 9 (what each event does) run
 * it when the request starts.
 */
class BluetoothPowerSubsystem(private val bridge: BluetoothBridge) : Handler2 {
    override fun handle(context: ActionContext): Outcome = CancellableTask(1, SwitchTask2(25, bridge, context), {})
}
