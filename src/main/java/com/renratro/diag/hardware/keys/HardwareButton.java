/*
 * Base type for the buttons the newer key path watches. A button is created through from and then
 * registered with a ButtonListener. It either receives events itself or has raw key events pushed
 * in through notify, and unregister releases whatever register set up.
 */
package com.renratro.diag.hardware.keys;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class HardwareButton {

    @NonNull
    public final Key key;

    public HardwareButton(Key key) {
        this.key = key;
    }

    @NonNull
    public static HardwareButton from(@NonNull Key key, @NonNull Context context) {
        switch (key) {
            case VolumeUpKey: return new VolumeUpHardwareButton();
            case VolumeDownKey: return new VolumeDownHardwareButton();
            case PowerKey: return new PowerHardwareButton(context);
            // Reached only by a Key value that has no case above.
            default: throw new IllegalStateException("Key name not found: " + key);
        }
    }

    public abstract boolean register(ButtonListener buttonListener);

    public abstract void unregister();

    /**
     * By default pushed key events are ignored; subclasses that rely on key codes override this.
     */
    public void notify(int keyCode, int keyAction) {

    }

    public enum Key {
        VolumeUpKey,
        VolumeDownKey,
        PowerKey
    }

    public enum Action {
        ACTION_DOWN,
        ACTION_UP
    }

    public interface ButtonListener {
        void onKeyEvent(HardwareButtonEvent event);
    }
}
