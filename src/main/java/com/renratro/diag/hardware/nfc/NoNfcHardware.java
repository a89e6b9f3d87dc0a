/*
 * NFC hardware implementation whose existence check always reports NFC as absent.
 */
package com.renratro.diag.hardware.nfc;

public class NoNfcHardware implements NfcHardware {

    @Override
    public boolean exists() {
        return false;
    }

}
