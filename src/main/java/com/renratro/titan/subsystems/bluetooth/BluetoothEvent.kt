/*
 * Lists the Bluetooth requests; @Keep stops shrinking from renaming the constants.
 */
package com.renratro.titan.subsystems.bluetooth

import androidx.annotation.Keep

@Keep
enum class BluetoothEvent {
    isEnabled,
    askToEnable,
}
