/*
 * Reports whether the device is already on mobile data and not on Wi-Fi, without requesting any
 * network. The answer goes synchronously through the prepare callback, and getNetwork always
 * returns null.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.lanretix.android.lola.client.util.LogUtil;

class MobileConnectionKitkat extends MobileConnection {
    public MobileConnectionKitkat(ConnectivityManager manager) {
        LogUtil.methodStart("");
        this.manager = manager;
        LogUtil.methodEnd("");
    }

    public void restore() {
        LogUtil.methodStart("");
        manager = null;
        LogUtil.methodEnd("");
    }

    @Override
    public void prepareEnv(PrepareCallback callback) {
        LogUtil.methodStart("");
        // Once restore has cleared the manager, this returns without calling the callback at all.
        if (manager == null) {
            return;
        }

        // wifi
        final NetworkInfo wifiNwk = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo for a type counts as not connected.
        boolean isWifiConnected = (wifiNwk != null ? wifiNwk.isConnected() : false);

        // mobile data call
        final NetworkInfo mobileNwk = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileConnected = (mobileNwk != null ? mobileNwk.isConnected() : false);

        LogUtil.d("isWifiConnected=" + isWifiConnected + " isMobileConnected=" + isMobileConnected);

        // True only when Wi-Fi is down and mobile is up; for example, both connected gives false
        // and neither connected gives false.
        callback.onFinish(!isWifiConnected && isMobileConnected);
        LogUtil.methodEnd("");
    }

    @Override
    public Network getNetwork() {
        // UnSupported
        return null;
    }

}
