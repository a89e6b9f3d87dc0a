package com.renratro.diag.deviceinfo.nfc;

import android.nfc.NfcAdapter;

/**
 * The tag technologies an NFC reader can poll, with their reader-mode flags.
 */
public enum NFCTechnology {
    NFC_A(NfcAdapter.FLAG_READER_NFC_A),
    NFC_B(NfcAdapter.FLAG_READER_NFC_B),
    NFC_F(NfcAdapter.FLAG_READER_NFC_F),
    NFC_V(NfcAdapter.FLAG_READER_NFC_V),
    NFC_BARCODE(NfcAdapter.FLAG_READER_NFC_BARCODE);

    public final int code;

    NFCTechnology(int code) {
        this.code = code;
    }
}
