/*
 * Filters raw key events for one expected key code and forwards them to a ButtonListener as
 * HardwareButtonEvents tagged with a fixed Key. Only down and up actions are translated; any other
 * action value is dropped.
 */
package com.renratro.diag.hardware.keys;

import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class EventButtonsReceiver {
    private final int expectedKeyCode;

    @NonNull
    private final HardwareButton.ButtonListener listener;
    @NonNull
    private final HardwareButton.Key key;

    public EventButtonsReceiver(
            @NonNull HardwareButton.Key key,
            int keyCode,
            @NonNull HardwareButton.ButtonListener listener) {

        this.expectedKeyCode = keyCode;
        this.key = key;
        this.listener = listener;
    }

    public void notify(int keyCode, int action) {
        // Events for other key codes are ignored, so every receiver can be handed the same event
        // stream.
        if (keyCode == expectedKeyCode) {
            forwardAction(mapKeyAction(action));
        }
    }

    private void forwardAction(@Nullable HardwareButton.Action action) {
        if (action != null) {
            listener.onKeyEvent(new HardwareButtonEvent(action, key));
        }
    }

    @Nullable
    private HardwareButton.Action mapKeyAction(int keyAction) {
        if (keyAction == KeyEvent.ACTION_DOWN) {
            return HardwareButton.Action.ACTION_DOWN;
        } else if (keyAction == KeyEvent.ACTION_UP) {
            return HardwareButton.Action.ACTION_UP;
        }
        // Null marks an action with no mapping, and forwardAction skips it.
        return null;
    }
}
