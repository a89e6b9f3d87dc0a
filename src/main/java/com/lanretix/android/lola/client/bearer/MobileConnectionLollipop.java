/*
 * Requests a cellular network with internet capability and reports through the prepare callback.
 * Success comes when onAvailable fires; failure comes after a 2000 ms timer. onAvailable stores
 * the Network for getNetwork, cancels the timer and reports true on a new thread. The timeout
 * unregisters the request and reports false. invokeCallback and timerClear are synchronized and
 * null their field after use, so whichever path runs first consumes the callback and the later one
 * finds nothing.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lanretix.android.lola.client.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class MobileConnectionLollipop extends MobileConnection {
    /**
     * Delay in milliseconds given to Timer.schedule before the timeout path runs.
     */
    private static final int REQUEST_NETWORK_TIMEOUT = 2000;
    private Network network;
    private MobileConnection.PrepareCallback callback;
    private Timer timer;

    /**
     * The same instance is registered in prepareEnv and passed to unregisterNetworkCallback in
     * restore, which requires the identical object.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            LogUtil.methodStart("");
            MobileConnectionLollipop.this.network = network;
            timerClear();
            // The report runs on its own thread, not the system callback thread. Because
            // invokeCallback is synchronized, it waits if the timeout path holds the lock.
            new Thread() {
                public void run() {
                    invokeCallback(true);
                }
            }.start();
            LogUtil.methodEnd("");
        }
    };

    public MobileConnectionLollipop(ConnectivityManager manager) {
        LogUtil.methodStart("");
        this.manager = manager;
        LogUtil.methodEnd("");
    }

    private synchronized void invokeCallback(boolean result) {
        LogUtil.methodStart("");
        try  {
            if (callback != null) {
                callback.onFinish(result);
            }
            // Nulling after the first report means a later timeout or a repeated onAvailable
            // reports nothing.
            this.callback = null;
        } catch (NullPointerException e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.methodEnd("");
    }

    private synchronized void timerClear() {
        LogUtil.methodStart("");
        try  {
            if (timer != null) {
                LogUtil.d("timer.cancel()");
                timer.cancel();
            }
            // Nulling lets a later timerClear from the other path skip cancel.
            timer = null;
        } catch (NullPointerException e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.methodEnd("");
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public void prepareEnv(PrepareCallback callback) {
        LogUtil.methodStart("");

        this.callback = callback;

        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        final NetworkRequest request = builder.build();

        // The timer is created before requestNetwork. If it came after, an immediate onAvailable
        // would find no timer to cancel and a stray timeout would follow.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.methodStart("timeout");
                timerClear();
                // Stops the pending network request before reporting failure.
                restore();
                invokeCallback(false);
                LogUtil.methodEnd("");
            }
        }, REQUEST_NETWORK_TIMEOUT);

        try {
            manager.requestNetwork(request, networkCallback);
        } catch (SecurityException e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.methodEnd("");
    }

    @Override
    public synchronized void restore() {
        LogUtil.methodStart("");
        try  {
            if (manager != null) {
                LogUtil.d("unregisterNetworkCallback()");
                manager.unregisterNetworkCallback(networkCallback);
            }
            // Nulling the manager turns a second restore into a no-op. Unregistering a callback
            // that is not registered throws IllegalArgumentException, which is caught and logged.
            manager = null;
        } catch (NullPointerException | IllegalArgumentException e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.methodEnd("");
    }

}
