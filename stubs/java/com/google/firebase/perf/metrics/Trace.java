// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, not served by a
// registry): times the span from start to stop and logs it under the tag "FirebasePerformance".
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public final class Trace {

    private final String name;
    private long startedAt = -1;
    private long stoppedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        if (startedAt >= 0) {
            Log.w("FirebasePerformance", "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt < 0) {
            Log.w("FirebasePerformance", "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (stoppedAt >= 0) {
            Log.w("FirebasePerformance", "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        stoppedAt = SystemClock.elapsedRealtime();
        Log.i("FirebasePerformance", "Logging trace metric: " + name + " (duration: " + (stoppedAt - startedAt) + "ms)");
    }
}
