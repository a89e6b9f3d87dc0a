/*
 * Turns a Wi-Fi hotspot on or off and reads its state through WifiManager. From API 26,
 * changeWiFiTetheringState starts a local-only hotspot and keeps the reservation in a one-slot
 * array held in a field, so a later call with false can close it. Below 26, it builds a
 * WifiConfiguration with a hidden SSID, adds it as a network and calls setWifiApEnabled by
 * reflection. It removes that network again when disabling or when the call fails. isWifiApEnabled
 * also goes through reflection and falls back to false, and the enum pairs each state name with
 * one of the int constants.
 */
package com.renratro.diag.engine.connectivity.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.statistic.DiagLogger;

import java.lang.reflect.Method;

@SuppressLint("MissingPermission")
public class WifiManagerHelper {
    @Deprecated
    public static final int WIFI_AP_STATE_DISABLED = 11;

    @Deprecated
    public static final int WIFI_AP_STATE_DISABLING = 10;

    @Deprecated
    public static final int WIFI_AP_STATE_ENABLED = 13;

    @Deprecated
    public static final int WIFI_AP_STATE_ENABLING = 12;

    @Deprecated
    public static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * Bound to the main looper, so hotspot callbacks and the delayed close both run on the main
     * thread and touch the array there.
     */
    private final Handler handler;

    @NonNull
    private final WifiManager wifiManager;

    /**
     * Created lazily on the first setTetheringState call; slot 0 stays null until onStarted
     * delivers a reservation.
     */
    private WifiManager.LocalOnlyHotspotReservation[] hotspotReservationArr;

    private WifiManagerHelper(@NonNull WifiManager wifiManager) {
        this.handler = new Handler(Looper.getMainLooper());
        this.wifiManager = wifiManager;
    }

    /**
     * getDeclaredMethod searches only the runtime class itself, not its superclasses; a missing
     * method, a failed invoke or a failed cast is logged and yields null, just like a null result.
     */
    private static <T> T executeReflectionMethodNoParam(@NonNull Object obj, @NonNull String methodName, @NonNull Class<T> returnType) {
        try {
            Method declaredMethod = obj.getClass().getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(obj);
            if (invoke == null) {
                return null;
            }
            return returnType.cast(invoke);
        } catch (Exception e) {
            DiagLogger.throwable(e);
            return null;
        }
    }

    /**
     * Closes whatever sits in slot 0 without clearing it, so the slot still holds the closed
     * reservation afterwards; a null slot is skipped.
     */
    public static void closeReservation(WifiManager.LocalOnlyHotspotReservation[] localOnlyHotspotReservationArr) {
        WifiManager.LocalOnlyHotspotReservation localOnlyHotspotReservation = localOnlyHotspotReservationArr[0];
        if (localOnlyHotspotReservation != null) {
            localOnlyHotspotReservation.close();
        }
    }

    @RequiresApi(26)
    private void setTetheringState(boolean newState) {
        // The one-element array lets the callback and the delayed close share the reservation from
        // inside lambdas. The array is kept in a field, so a later call with false sees the
        // reservation stored by an earlier call with true.
        if (hotspotReservationArr == null) {
            hotspotReservationArr = new WifiManager.LocalOnlyHotspotReservation[1];
        }
        WifiManager.LocalOnlyHotspotReservation[] localOnlyHotspotReservationArr = hotspotReservationArr;
        try {
            if (newState) {
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {

                    @Override
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                        super.onStarted(reservation);
                        // Runs on the handler's thread once the system reports the hotspot
                        // started; only from then on can a false call close it.
                        localOnlyHotspotReservationArr[0] = reservation;
                    }
                }, handler);
            } else {
                // The close runs 5000 ms later; if onStarted has not fired by then, slot 0 is null
                // and nothing is closed.
                this.handler.postDelayed(() -> closeReservation(localOnlyHotspotReservationArr), 5000L);
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that the state did not
            // change.
            e.printStackTrace();
        }
    }

    private void setWifiApEnabled(boolean enable, @NonNull WifiConfiguration config) {
        // The returned network id is what removeNetwork uses below to undo this addition.
        int addNetwork = wifiManager.addNetwork(config);
        try {
            // Boolean.TYPE matches a primitive boolean parameter, and the enable value is boxed
            // for invoke.
            wifiManager.getClass().getDeclaredMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, Boolean.TYPE}).invoke(wifiManager, new Object[]{config, Boolean.valueOf(enable)});
        } catch (Exception e) {
            DiagLogger.throwable(e);
            // On failure the added network is removed and saveConfiguration persists that removal.
            wifiManager.removeNetwork(addNetwork);
            wifiManager.saveConfiguration();
        } finally {
            // Disabling always removes the network here as well, so a failed disable runs removal
            // in both the catch and the finally.
            if (!enable) {
                wifiManager.removeNetwork(addNetwork);
                wifiManager.saveConfiguration();
            }
        }
    }

    public void changeWiFiTetheringState(boolean newState) {
        if (Build.VERSION.SDK_INT >= 26) {
            setTetheringState(newState);
            return;
        }
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // Only reached below API 26; bit 0 is set in both the auth-algorithm and key-management
        // sets, and the SSID is marked hidden.
        wifiConfiguration.SSID = "1234567890abcdef";
        wifiConfiguration.allowedAuthAlgorithms.set(0);
        wifiConfiguration.allowedKeyManagement.set(0);
        wifiConfiguration.hiddenSSID = true;
        setWifiApEnabled(newState, wifiConfiguration);
    }

    public boolean isWifiApEnabled() {
        try {
            // A null reflective result throws NullPointerException at booleanValue(), which this
            // catch turns into false.
            return executeReflectionMethodNoParam(wifiManager, "isWifiApEnabled", Boolean.class).booleanValue();
        } catch (Exception e) {
            DiagLogger.throwable(e);
            return false;
        }
    }

    /**
     * Each constant carries its matching int from the fields above; for example ENABLED.getState()
     * returns 13.
     */
    public enum WifiAccessPointState {
        DISABLING(WifiManagerHelper.WIFI_AP_STATE_DISABLING),
        DISABLED(WifiManagerHelper.WIFI_AP_STATE_DISABLED),
        ENABLING(WifiManagerHelper.WIFI_AP_STATE_ENABLING),
        ENABLED(WifiManagerHelper.WIFI_AP_STATE_ENABLED),
        FAILED(WifiManagerHelper.WIFI_AP_STATE_FAILED);

        private final int state;

        private WifiAccessPointState(int state2) {
            this.state = state2;
        }

        public int getState() {
            return this.state;
        }
    }
}
