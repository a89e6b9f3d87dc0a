package com.renratro.diag.hardware.sensors;

import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Holds a single shared proximity screen-off wake lock, so the proximity sensor stays
 * active while it is being watched.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class ProximityWakeLock {

    /**
     * Tag shown for this wake lock in the system's wake-lock diagnostics.
     */
    private static final String WAKE_LOCK_TAG = "HekaSDK:ProximityWakeLock";
    /**
     * One static wake lock is shared by every proximity sensor instance and created on first
     * acquire.
     */
    private static PowerManager.WakeLock wakeLock;

    public ProximityWakeLock() {
    }

    /**
     * Acquires the shared proximity screen-off wake lock, creating it on first use.
     *
     * @param powerManager used to create the wake lock
     */
    public static synchronized void acquire(@NonNull PowerManager powerManager) {
        if (wakeLock == null) {
            // Needs LOLLIPOP because the proximity screen-off wake lock level is only public from
            // that API level.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    WAKE_LOCK_TAG);
        }

        if (wakeLock != null) {
            // PowerManager wake locks count references by default, so each acquire needs its own
            // release.
            wakeLock.acquire();
        }
    }

    /**
     * Releases the wake lock
     */
    public static synchronized void release() {
        // Does nothing if acquire was never called.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

}
