/*
 * Checks whether cellular data is connected and whether the active network is roaming, and reports
 * both as Result values. The connection check is asynchronous: isMobileDataConnected returns an
 * Action1 that, given a Context, fails at once when airplane mode is on or there is no
 * ConnectivityManager. Otherwise it requests a cellular internet network, and a MobileDataAction
 * of kind 1 turns the Boolean outcome into a success. The request is limited to 5 seconds, either
 * by the platform timeout or by a delayed task. The roaming check is synchronous and picks a
 * capability-based or NetworkInfo-based query by API level.
 */
package com.renratro.diag.deviceinfo.DataConnection;

import app.diag.dispatch.ScheduledEventTask;


import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.NetworkUtil;
import com.renratro.diag.engine.util.Result;

@SuppressLint({"MissingPermission"})
public class MobileDataConnection {

    // Asks for a network with both cellular transport and internet capability; the handler answers
    // true when one becomes available and false when none does.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void checkWithNetworkCallbacks(@NonNull ConnectivityManager connectivityManager, Action1<Boolean> action) {
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The method reference adapts the Boolean Action1 to the NetworkCallbackListener interface
        // the handler expects.
        NetworkCallbackHandler networkCallbackHandler = new NetworkCallbackHandler(connectivityManager, action::execute);
        // From API 26 the request itself times out after 5 seconds. Below that, a delayed task
        // reports the timeout after requestNetwork.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.requestNetwork(request.build(), networkCallbackHandler, 5000);
        } else {
            connectivityManager.requestNetwork(request.build(), networkCallbackHandler);
            // new Handler() binds to the calling thread's Looper, so on these API levels the check
            // must start on a thread that has one.
            new Handler().postDelayed(
                    new ScheduledEventTask(26, networkCallbackHandler, action), 5000
            );
        }
    }

    private static boolean hasMobileDataBelowLollipop(@NonNull ConnectivityManager connectivityManager) {
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkinfo : networkInfo) {
            if (networkinfo.getTypeName().equals("MOBILE")) {
                return networkinfo.isConnected();
            }
        }
        return false;
    }

    // Airplane mode is checked before the service, so with airplane mode on the caller gets that
    // failure even when the service is also missing.
    public static void checkMobileDataConnected(Context context, Action1<Result<Boolean>> action) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (NetworkUtil.isAirplaneModeOn(context)) {
            action.execute(Result.failure("Airplane mode is on"));
        } else if (connectivityManager == null) {
            action.execute(Result.failure("Android connectivity service not available"));
        } else {
            // Kind 1 wraps every Boolean as a success, so an unavailable network or a timeout
            // reaches the caller as success(false), not as a failure.
            checkWithNetworkCallbacks(
                    connectivityManager,
                    new MobileDataAction(action, 1)
            );
        }
    }

    public static void deliverSuccess(Action1<Result<Boolean>> action, Boolean connected) {
        action.execute(Result.success(connected));
    }

    // Cancels the pending request first, then reports false, so a request that runs out of time
    // reads as no mobile data.
    public static void onRequestTimeout(NetworkCallbackHandler handler, Action1<Boolean> action) {
        handler.unregisterNetworkCallback();
        action.execute(Boolean.FALSE);
    }

    // Nothing runs until the returned Action1 is executed with a Context.
    public static Action1<Context> isMobileDataConnected(Action1<Result<Boolean>> action) {
        return new MobileDataAction(action, 0);
    }

    // A null ConnectivityManager skips both branches and reaches the final failure; airplane mode
    // is checked ahead of it.
    public static Result<Boolean> isRoaming(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (NetworkUtil.isAirplaneModeOn(context)) {
            return Result.failure("Airplane mode is on");
        } else if (cm != null) {
            // API 28 and above ask the network's capabilities; lower levels use the active
            // NetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return AndroidP.getRoamingStatus(cm);
            } else {
                return AndroidO_Below.getRoamingStatus(cm);
            }
        }
        return Result.failure("Android connectivity service not available");
    }

    // Called only behind the API 28 check in isRoaming.
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static class AndroidP {
        private AndroidP() {
        }

        private static Result<Boolean> getRoamingStatus(@NonNull ConnectivityManager cm) {
            // With no active network, or capabilities the system cannot supply, the null check
            // below returns a failure.
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null) {
                // Roaming is reported as the absence of NOT_ROAMING, so a network that lacks that
                // capability counts as roaming.
                return Result.success(!(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)));
            }
            return Result.failure("NetworkCapabilities are not available for network");
        }
    }

    public static class AndroidO_Below {
        private AndroidO_Below() {
        }

        private static Result<Boolean> getRoamingStatus(ConnectivityManager connectivityManager) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return Result.success(activeNetworkInfo.isRoaming());
            }
            return Result.failure("Active Network info not available");
        }
    }
}
