/*
 * Turns each scan-results broadcast into WifiNetwork objects, one per entry in WifiManager's
 * current result list, and hands them one at a time to the listener, marking the entry whose BSSID
 * matches the current connection.
 */
package com.renratro.diag.hardware.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import java.util.List;

@SuppressLint("MissingPermission")
class ScanWifiNetworkReceiver extends BroadcastReceiver {

    @NonNull
    private final WifiManager manager;

    @NonNull
    private final WifiHardware.WifiNetworkFoundListener listener;

    public ScanWifiNetworkReceiver(@NonNull WifiManager manager, @NonNull WifiHardware.WifiNetworkFoundListener listener) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // The whole current list is read on every broadcast, so a network seen in several scans is
        // reported again each time.
        List<ScanResult> scanResults = manager.getScanResults();
        // This BSSID can be null, as when not connected; then no entry is marked connected.
        String currentBssid = manager.getConnectionInfo().getBSSID();

        for (ScanResult scanResult : scanResults) {
            boolean isCurrentNetwork = currentBssid != null && currentBssid.equals(scanResult.BSSID);
            WifiNetwork network = new WifiNetwork(scanResult.SSID,
                    scanResult.BSSID,
                    scanResult.frequency,
                    scanResult.capabilities,
                    scanResult.level,
                    isCurrentNetwork);

            listener.newNetwork(network);
        }
    }
}
