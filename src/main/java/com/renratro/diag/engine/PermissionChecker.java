/*
 * Serves a single activity and chooses between platform calls and AndroidX compat calls at API
 * level 23. Ordinary permissions are checked one at a time, and only the missing ones are
 * requested. Write-settings and notification-policy access go through system settings screens on
 * API 23 and above. Two flags record whether those requests were started, not whether they were
 * granted. The write-settings and notification-policy checks log their answers through DiagLogger.
 */
package com.renratro.diag.engine;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renratro.diag.statistic.DiagLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Checks and requests runtime and special permissions across OS versions.
 */
public final class PermissionChecker {
    /**
     * Resolved once at construction and then held strongly. The weak reference must still hold the
     * activity at that point, because every method dereferences this field.
     */
    private final Activity activity;
    /**
     * Becomes true on any call to requestWriteSettingPermission, whichever branch runs, and never
     * reflects the user's answer.
     */
    private boolean writeSettingRequested;
    /**
     * Set only when the notification-policy screen is actually opened, so it stays false below API
     * 23.
     */
    private boolean notificationPolicyRequested;

    public PermissionChecker(WeakReference<Activity> activity) {
        this.activity = activity.get();
    }

    private boolean isOSGTEqMarshmallow() {
        return isOSGreaterThanEqual(Build.VERSION_CODES.M);
    }

    public void requestNotificationPolicyPermission() {
        if (isOSGTEqMarshmallow()) {
            // No request code is attached, so the outcome can only be read afterwards through
            // hasNotificationPolicyPermission.
            Intent intent = new Intent(
                    android.provider
                            .Settings
                            .ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            activity.startActivity(intent);
            notificationPolicyRequested = true;
        }
    }

    public void requestWriteSettingPermission(int code) {
        if (isOSGTEqMarshmallow()) {
            // Write settings access is granted from the system settings screen
            Intent directRequest = new Intent(
                    android.provider
                            .Settings
                            .ACTION_MANAGE_WRITE_SETTINGS);
            // Points the settings screen at this app's package. The request code is returned
            // through the activity's onActivityResult.
            directRequest.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(directRequest, code);
        } else {
            // Old Style Write Settings Permission
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_SETTINGS}, code);
        }
        writeSettingRequested = true;
    }

    public void checkAndRequestPermissions(int code, String... permissions) {
        List<String> stillNeeds = new ArrayList<>();

        // Example: with A granted and B denied, only B is collected and requested. If nothing is
        // missing, no request is made and no permission-result callback follows.
        for (String mPerm : permissions) {
            if (isOSGTEqMarshmallow()) {
                if (activity.checkSelfPermission(mPerm) != PERMISSION_GRANTED) {
                    stillNeeds.add(mPerm);
                }
            } else {
                int result = ContextCompat.checkSelfPermission(activity, mPerm);
                if (result != PERMISSION_GRANTED) {
                    stillNeeds.add(mPerm);
                }
            }
        }

        if (!stillNeeds.isEmpty()) {
            String[] needy = stillNeeds.toArray(new String[stillNeeds.size()]);
            if (isOSGTEqMarshmallow()) {
                activity.requestPermissions(needy, code);
            } else {
                ActivityCompat.requestPermissions(activity, needy, code);
            }
        }
    }

    public boolean hasWriteSettingPermission() {
        boolean allowed;
        if (isOSGTEqMarshmallow()) {
            allowed = android.provider.Settings.System.canWrite(activity);
        } else {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
            allowed = result == PERMISSION_GRANTED;
        }
        DiagLogger.i("Has Write Permission? " + allowed);
        return allowed;
    }

    public boolean hasNotificationPolicyPermission() {
        // Defaults to true, so below API 23 it reports granted without asking the system.
        boolean granted = true;
        if (isOSGreaterThanEqual(Build.VERSION_CODES.M)) {
            NotificationManager notificationManager =
                    (NotificationManager) activity
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            // Throws NullPointerException when the notification service is unavailable, rather
            // than answering without it.
            Objects.requireNonNull(notificationManager);
            granted = notificationManager.isNotificationPolicyAccessGranted();
        }
        DiagLogger.i("Has Notification Policy Permission? " + granted);
        return granted;
    }

    public boolean hasPermission(String... permissions) {
        // Every permission is checked with no early exit. A single denial makes the result false,
        // and an empty argument list returns true.
        boolean granted = true;
        for (String mPerm : permissions) {
            if (isOSGTEqMarshmallow()) {
                if (activity.checkSelfPermission(mPerm) != PERMISSION_GRANTED) {
                    granted = false;
                }
            } else {
                int result = ContextCompat.checkSelfPermission(activity, mPerm);
                if (result != PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        return granted;
    }

    public boolean isOSGreaterThanEqual(int apiLevel) {
        // Inclusive comparison of the running platform's API level, so the exact level itself
        // counts as satisfied.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public boolean isNotificationPolicyRequested() {
        return notificationPolicyRequested;
    }

    public boolean isWriteSettingRequested() {
        DiagLogger.i("Write permission requested? " + writeSettingRequested);
        return writeSettingRequested;
    }
}
