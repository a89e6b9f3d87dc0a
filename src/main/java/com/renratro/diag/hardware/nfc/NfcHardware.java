package com.renratro.diag.hardware.nfc;

/**
 * Interfaces with the device's NFC hardware.
 */
public interface NfcHardware {

    /**
     * True if this implementation stands for NFC hardware on the device; each implementation
     * returns a fixed value.
     */
    boolean exists();

}
