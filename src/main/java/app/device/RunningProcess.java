/*
 * Immutable pair of an ActivityManager and a package name, both fixed by the constructor.
 */
package app.device;

import android.app.ActivityManager;

/** Pairs an [ActivityManager] with a package name. */
public final class RunningProcess {
    public final ActivityManager activityManager;
    public final String packageName;

    /**
     * Neither argument is checked, so either field may hold null.
     */
    public RunningProcess(ActivityManager activityManager, String packageName) {
        this.activityManager = activityManager;
        this.packageName = packageName;
    }
}
