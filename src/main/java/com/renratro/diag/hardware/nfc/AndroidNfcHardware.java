/*
 * NFC hardware implementation whose existence check always reports NFC as present.
 */
package com.renratro.diag.hardware.nfc;

public class AndroidNfcHardware implements NfcHardware {

    @Override
    public boolean exists() {
        return true;
    }

}
