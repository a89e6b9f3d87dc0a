/*
 * Wraps WifiManager for the scanners: scan results and power changes arrive through broadcast
 * receivers tied to the given context, and each receiver is kept in a field so the matching stop
 * method can unregister it. Discovery registers its receiver before asking for a scan, so results
 * from that scan have somewhere to go.
 */
package com.renratro.diag.hardware.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.internal.Compat;

@SuppressLint("MissingPermission")
public class AndroidWifiHardware implements WifiHardware {
    @NonNull
    private final Context context;

    @NonNull
    private final WifiManager manager;

    @Nullable
    private WifiChangeMonitor monitor;

    @Nullable
    private ScanWifiNetworkReceiver scanWifiNetworkReceiver;


    public AndroidWifiHardware(@NonNull Context context, @NonNull WifiManager manager) {

        this.context = context;
        this.manager = manager;
    }

    @Override
    public boolean isPoweredOn() {
        return manager.isWifiEnabled();
    }

    @Override
    public boolean startNetworkDiscoveryEvents(@NonNull WifiNetworkFoundListener listener) {
        this.scanWifiNetworkReceiver = new ScanWifiNetworkReceiver(manager, listener);

        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        Compat.registerReceiver(context, this.scanWifiNetworkReceiver, intentFilter);
        // A false return means the scan request was refused; the scanners turn it into a
        // cannotStartScan failure.
        return manager.startScan();
    }

    @Override
    public void startPowerEvents(@NonNull WifiChangeListener listener) {

        // Dropping any earlier monitor first keeps at most one power receiver registered at a
        // time.
        this.stopPowerEvents();
        monitor = new WifiChangeMonitor(context, listener);
    }

    @Override
    public void stopNetworkDiscoveryEvents() {
        // The null check makes a stop with nothing started a no-op, and clearing the field keeps a
        // second call from unregistering twice.
        if ( scanWifiNetworkReceiver != null ) {
            context.unregisterReceiver(scanWifiNetworkReceiver);
            scanWifiNetworkReceiver = null;
        }
    }

    @Override
    public void stopPowerEvents() {
        if ( monitor != null ) {
            context.unregisterReceiver(monitor);
            monitor = null;
        }
    }

    @Override
    public void togglePower() {
        this.manager.setWifiEnabled(!manager.isWifiEnabled());
    }

    @Override
    public boolean exists() {
        return true;
    }
}
