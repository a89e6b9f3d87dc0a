/*
 * Holds one shared HandlerScheduler whose Handler posts work to the Android main thread's Looper.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

public abstract class AndroidSchedulers {

    public static final HandlerScheduler MAIN_SCHEDULER = new HandlerScheduler(
            new Handler(Looper.getMainLooper()));
}
