/*
 * Immutable value pairing a button with whether it went down or up, passed from receivers to
 * ButtonListener callbacks.
 */
package com.renratro.diag.hardware.keys;

import androidx.annotation.NonNull;

public class HardwareButtonEvent {

    @NonNull
    public final HardwareButton.Action action;
    @NonNull
    public final HardwareButton.Key key;

    public HardwareButtonEvent(@NonNull HardwareButton.Action action, @NonNull HardwareButton.Key key) {
        this.action = action;
        this.key = key;
    }
}
