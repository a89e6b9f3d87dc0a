/*
 * Builds the mobile-connection implementation. It always returns the Lollipop variant wrapping the
 * given ConnectivityManager, so the Kitkat class is never chosen here.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;

import com.lanretix.android.lola.client.util.LogUtil;

public class MobileConnectionFactory {

    public static MobileConnection getInstance(ConnectivityManager manager) {
        LogUtil.methodStart("");
        LogUtil.methodEnd("Lollipop");
        return new MobileConnectionLollipop(manager);
    }
}
