package com.renratro.diag.deviceinfo.nfc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whether the device has NFC, whether it is on, and the technologies a reader can poll.
 */
public final class NfcDeviceInfo {
    private NfcDeviceInfo() {}

    public static Result<Map<String, Object>> getDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        boolean supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        info.put("supported", supported && adapter != null);
        info.put("enabled", adapter != null && adapter.isEnabled());
        List<String> technologies = new ArrayList<>();
        if (adapter != null) {
            for (NFCTechnology technology : NFCTechnology.values()) {
                technologies.add(technology.name());
            }
        }
        info.put("technologies", technologies);
        return Result.success(info);
    }
}
