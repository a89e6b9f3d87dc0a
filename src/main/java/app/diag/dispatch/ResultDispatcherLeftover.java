package app.diag.dispatch;

// ResultDispatcher's default branch, kept out of the build: nothing constructs it, and it calls a
// WifiInfo.handleResult that exists nowhere. Kind 0 (the engine's result) is built.

import android.os.Handler;

import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;

public final class ResultDispatcherLeftover implements Action1 {
    public final int sentinel;
    public final Object p0;
    public final Object p1;
    public final Object p2;
    public final Object p3;

    public ResultDispatcherLeftover(Object p0, Object p1, Object p2, Object p3, int sentinel) {
        this.sentinel = sentinel;
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    @Override
    public final void execute(Object arg) {
        switch (this.sentinel) {
            default:
                Result bridgeResult = (Result) arg;
                WifiInfo.handleResult(
                        (ArrayList) this.p0,
                        (Handler) this.p1,
                        (ScheduledCallback) this.p2,
                        (Action1) this.p3,
                        bridgeResult);
                break;
        }
    }
}
