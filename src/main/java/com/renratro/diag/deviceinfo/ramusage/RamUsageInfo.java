package com.renratro.diag.deviceinfo.ramusage;

import android.app.ActivityManager;
import android.content.Context;

import com.renratro.diag.engine.util.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory use from ActivityManager.MemoryInfo.
 */
public final class RamUsageInfo {
    private RamUsageInfo() {}

    public static Result<Map<String, Object>> getRamUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memory);
        Map<String, Object> usage = new HashMap<>();
        usage.put("totalBytes", memory.totalMem);
        usage.put("availableBytes", memory.availMem);
        usage.put("usedBytes", memory.totalMem - memory.availMem);
        usage.put("lowMemory", memory.lowMemory);
        return Result.success(usage);
    }
}
