/*
 * Turns a ConnectivityManager network request into a single Boolean for a listener: true when a
 * matching network becomes available, false when the request is unavailable, which also happens
 * when its platform timeout expires. Both outcomes unregister the callback after notifying, and
 * unregisterNetworkCallback lets a caller cancel the request from outside.
 */
package com.renratro.diag.deviceinfo.DataConnection;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.RequiresApi;

@RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
public class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {

    private final ConnectivityManager connectivityManager;
    private final NetworkCallbackListener listener;

    public NetworkCallbackHandler(ConnectivityManager connectivityManager, NetworkCallbackListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        // The listener runs before the callback is unregistered.
        listener.onNetworkCallBack(true);
        connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public void onUnavailable() {
        listener.onNetworkCallBack(false);
        connectivityManager.unregisterNetworkCallback(this);
    }

    public void unregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(this);
    }
}
