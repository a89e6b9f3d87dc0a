// Stands in for RxAndroid 2's AndroidSchedulers (io.reactivex.rxjava2:rxandroid, not served): the
// main-thread scheduler that BonjourDiscovery observes on.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(handler::post);
    }
}
