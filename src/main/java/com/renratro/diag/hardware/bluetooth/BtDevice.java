/*
 * Holds a discovered device's name, which the platform may leave null, and its MAC address.
 */
package com.renratro.diag.hardware.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BtDevice {
    @Nullable public final String name;
    @NonNull public final String macAddress;

    public BtDevice(@NonNull String name, @NonNull String macAddress) {
        this.name = name;
        this.macAddress = macAddress;
    }

    @NonNull
    public String getNameOrAddress() {
        // Falls back to macAddress when no name was reported.
        if (name != null) {
            return name;
        }
        return macAddress;
    }
}
