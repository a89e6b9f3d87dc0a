/*
 * Creates the scheduler for the main looper once, when this class is initialized.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

public abstract class MainSchedulerHolder {

    public static final HandlerScheduler MAIN_SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()));
}
