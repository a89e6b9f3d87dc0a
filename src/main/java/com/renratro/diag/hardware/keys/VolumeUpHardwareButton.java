/*
 * Volume-up button whose events are pushed in through notify rather than registered with the
 * system. register creates an EventButtonsReceiver that filters for KEYCODE_VOLUME_UP, so notify
 * must only be called after register.
 */
package com.renratro.diag.hardware.keys;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

class VolumeUpHardwareButton extends HardwareButton {

    @NonNull
    private EventButtonsReceiver receiver;

    public VolumeUpHardwareButton() {
        super(Key.VolumeUpKey);
    }

    @Override
    public boolean register(@NonNull ButtonListener buttonListener) {
        // Each register replaces the receiver, so only the latest listener gets events.
        receiver = new EventButtonsReceiver(
                this.key, KeyEvent.KEYCODE_VOLUME_UP,
                buttonListener);
        return true;
    }

    @Override
    public void unregister() {
        // noop here
        // event receiver is called by notify(..)
    }

    @Override
    public void notify(int keyCode, int keyAction) {
        receiver.notify(keyCode, keyAction);
    }
}
