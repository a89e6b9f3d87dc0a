/*
 * Deprecated contract for one watched key: feed key codes in, and release any registration when
 * done.
 */
package com.renratro.diag.hardware.keys;

@Deprecated
public interface KeyHardware {
    void sendKeyCode(int keyCode);
    void unregister();
}
