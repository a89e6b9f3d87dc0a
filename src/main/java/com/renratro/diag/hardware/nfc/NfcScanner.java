/*
 * Reads NFC tags in reader mode and reports each tag's identifier to the app as an uppercase hex
 * string. startScan puts the platform adapter into reader mode for the configured technology
 * flags, with a presence-check delay in the options. Each discovered tag is handed to the
 * scheduler, which later formats the id and passes it to the app action. stopScan turns reader
 * mode off for the same activity, so it pairs with startScan.
 */
package com.renratro.diag.hardware.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.deviceinfo.DeviceScanner;
import com.renratro.diag.deviceinfo.nfc.NFCTechnology;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Scheduler;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NfcScanner implements DeviceScanner<String> {

    @NonNull
    private final Activity activity;
    @NonNull
    private final Interval presenceDelayMillisecond;
    @NonNull
    private final NfcAdapter nfcAdapter;
    @NonNull
    private final NFCTechnology nfcTechnology;

    public NfcScanner(@NonNull Activity activity,
                      @NonNull NFCTechnology nfcTechnology,
                      @NonNull Interval presenceDelayMillisecond) {
        this.activity = activity;
        this.nfcTechnology = nfcTechnology;
        this.presenceDelayMillisecond = presenceDelayMillisecond;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    private static void notifyTagId(Action1<String> appAction, Tag tag) {
        appAction.execute(toHex(tag.getId()));
    }

    /**
     * Each byte becomes two uppercase hex digits, and negative bytes print unsigned, so {0x04,
     * (byte) 0xA1} gives "04A1". An empty id gives "".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    @Override
    public void startScan(@NonNull Scheduler scheduler, @NonNull Action1<String> appAction) {
        Bundle options = new Bundle();
        // The interval is narrowed to int because the platform reads this option as an int.
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, (int) presenceDelayMillisecond.milliseconds());
        int technologyCode = nfcTechnology.code;

        // The reader callback does not run the app action itself; it only schedules the formatting
        // and delivery through the scheduler.
        nfcAdapter.enableReaderMode(
                activity,
                tag -> scheduler.schedule(() -> notifyTagId(appAction, tag)),
                technologyCode,
                options);

    }

    @Override
    public void stopScan() {
        nfcAdapter.disableReaderMode(activity);
    }

}
