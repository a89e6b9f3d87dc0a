package app.bluetooth

import android.content.Context
import android.content.pm.PackageManager
import com.renratro.titan.launch.KDDILaunchable
import launcher.LaunchHandler

/**
 * What the bluetooth subsystem works with (ActionLambda kind 9): [respond] encodes the answer
 * (ResponseSerializer 6), [permissions] tells which permissions are granted and [launcher] shows
 * the system's request to turn Bluetooth on.
 */
class BluetoothBridge(val respond: (Any?) -> Any?, val permissions: Permissions, val launcher: LaunchHandler<KDDILaunchable>) {
    class Permissions(private val context: Context) {
        fun areGranted(permissions: Set<String>): Boolean =
            permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }
}

/** SwitchTask2 kind 25 takes the subsystem's bridge under this name. */
typealias BluetoothRequest = BluetoothBridge

/** A bluetooth request without an event (the URI's host). */
object MissingBluetoothEvent : Exception("The request names no Bluetooth event")

/** Turning Bluetooth on needs BLUETOOTH_CONNECT, which is not granted. */
object MissingPermissionError : Exception("Missing permission: android.permission.BLUETOOTH_CONNECT")
