package app.launch

import launcher.Launcher

/** Allows or refuses a launch for a device state. */
fun interface LaunchPolicy {
    fun allows(state: Any?): Boolean
}

/** Where the current device state is read. */
fun interface DeviceState {
    fun current(): Any?
}

/** The cache-clear route (SwitchTask2 kind 23): launches through [launcher] when [policy] allows the [device]'s state. */
class PermissionGate(val policy: LaunchPolicy, val device: DeviceState, val launcher: Launcher)

/** A route whose [callback] turns the request's parameters into an outcome (SwitchTask2 kind 24). */
class ClearPolicy(val callback: (Any?) -> Any?)
