/*
 * Reports battery readings to a caller by listening for ACTION_BATTERY_CHANGED broadcasts.
 * startScan registers this receiver and stores a callback that reposts each reading onto the
 * caller's Scheduler. onReceive builds a BatterySettings from the intent extras and hands it to
 * that callback as a successful Result. isMonitoring guards registering and unregistering, so
 * stopScan can be called twice safely and a second startScan replaces the first listener.
 */
package com.renratro.diag.hardware.battery;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.NonNull;

import com.renratro.diag.deviceinfo.DeviceScanner;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Scheduler;
import com.renratro.diag.internal.Compat;

public class BatteryMonitor extends BroadcastReceiver implements DeviceScanner<Result<BatterySettings>> {

    private final Context context;
    private boolean isMonitoring = false;
    private Action1<Result<BatterySettings>> actionOnScheduler;

    public BatteryMonitor(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Public static hooks that forward to the private helpers, letting other classes post or
     * deliver a battery Result without an instance.
     */
    public static void scheduleResult(Scheduler scheduler, Action1 action, Result result) {
        postToScheduler(scheduler, action, result);
    }

    public static void deliverResult(Action1 action, Result result) {
        notifyAction(action, result);
    }

    private static void postToScheduler(Scheduler scheduler, Action1<Result<BatterySettings>> action, Result<BatterySettings> argument) {
        scheduler.schedule(() -> notifyAction(action, argument));
    }

    private static void notifyAction(Action1<Result<BatterySettings>> action, Result<BatterySettings> argument) {
        action.execute(argument);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every reading is reported as Result.success; extras missing from the intent come through
        // as BATTERY_DEFAULT_VALUE rather than as a failure.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            BatterySettings newChanges = new BatterySettings(
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BatterySettings.BATTERY_DEFAULT_VALUE),
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatterySettings.BATTERY_DEFAULT_VALUE),
                    intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatterySettings.BATTERY_DEFAULT_VALUE),
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatterySettings.BATTERY_DEFAULT_VALUE),
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, BatterySettings.BATTERY_DEFAULT_VALUE),
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, BatterySettings.BATTERY_DEFAULT_VALUE)
            );
            actionOnScheduler.execute(Result.success(newChanges));
        }
    }

    @Override
    public void startScan(@NonNull final Scheduler scheduler, @NonNull final Action1<Result<BatterySettings>> action) {
        if (isMonitoring) {
            // Drops the earlier registration, so only one registration and one callback are active
            // at a time.
            stopScan();
        }
        // Set before registering, so onReceive has a callback by the time broadcasts arrive; the
        // broadcast is sticky, so the current state usually comes straight after registration.
        actionOnScheduler = result -> postToScheduler(scheduler, action, result);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Compat.registerExportedReceiver(context, this, filter);
        isMonitoring = true;
    }

    @Override
    public void stopScan() {
        if (isMonitoring) {
            context.unregisterReceiver(this);
            isMonitoring = false;
        }
    }
}
