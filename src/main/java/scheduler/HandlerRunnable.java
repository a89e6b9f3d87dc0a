/*
 * Task posted to an Android Handler that can be disposed before it runs. dispose removes pending
 * posts of this object from the handler, and run passes any throwable from the wrapped task to
 * reportUndeliverable instead of letting it reach the handler's thread.
 */
package scheduler;

import app.util3.CommonUtils;

import android.os.Handler;

import disposable.DisposableItem;

public final class HandlerRunnable implements Runnable, DisposableItem {

    public final Handler handler;
    public final Runnable runnable;

    public HandlerRunnable(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Throwable t) {
            CommonUtils.reportUndeliverable(t);
        }
    }
}
