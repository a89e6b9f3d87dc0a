/*
 * Reads per-app usage statistics for a trailing time window and returns them through Result.
 * getAppsUsageForLastXDays builds a deferred Action1 that, given a Context, checks the usage-stats
 * app op. Only when that op is allowed does it query UsageStatsManager over the last days times 24
 * hours; otherwise it delivers a failure.
 */
package com.renratro.diag.deviceinfo.appusage;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

import java.util.List;

public class AppUsage {

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, held as long so multiplying by days does not overflow
     * int.
     */
    private static final long DAY_MILLISECONDS = 1000L * 60 * 60 * 24;

    /**
     * The window ends at the current time and starts the given number of milliseconds earlier.
     */
    public static List queryUsageStats(long milliseconds, UsageStatsManager usageStatsManager) {
        return usageStatsManager.queryUsageStats(
            2,// INTERVAL_MONTHLY
            System.currentTimeMillis()-milliseconds,
            System.currentTimeMillis()
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Result<List<UsageStats>> findAppsUsage(Context context, long milliseconds) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return Result.failure("Not supported, AppOpsManager is null, Not able to check Apps usage access permission.");
        }
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT or MODE_IGNORED, is treated as
        // missing permission.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return getUsageStatsManager(context)
                .map(manager -> queryUsageStats(milliseconds, manager));
        }
        return Result.failure("Not supported, Apps usage access permission required.");
    }

    public static Action1<Context> getAppsUsageForLastXDays(int days, Action1<Result<List<UsageStats>>> f) {
        // The int days is widened to long by the multiplication, e.g. 7 days gives 7 * 86,400,000
        // = 604,800,000 ms.
        return (context) -> f.execute(findAppsUsage(context, days * DAY_MILLISECONDS));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Result<UsageStatsManager> getUsageStatsManager(Context context) {
        // API 22 and above, and exactly API 21, both fetch the usage stats service; any other
        // level returns a failure.
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return Result.success((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        }
        if (i == Build.VERSION_CODES.LOLLIPOP) {
            return Result.success((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        }
        return Result.failure("Not able to get usage stats service");
    }
}
