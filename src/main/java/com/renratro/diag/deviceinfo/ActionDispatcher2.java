/*
 * Sends one execute call to one of five static helpers in other classes, chosen by the kind code
 * set at construction. The stored payload and action go along with the input, and each is cast to
 * the type that helper expects, so a kind paired with the wrong payload or input throws
 * ClassCastException.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.hardware.battery.BatteryMonitor;

import java.util.List;

// Forwards the input to one of several handlers, chosen by kind.
public final class ActionDispatcher2 implements Action1 {
    public final Object payload;
    public final Action1 action;
    public final int kind;

    public ActionDispatcher2(Action1 action1, Object obj, int kind) {
        this.kind = kind;
        this.action = action1;
        this.payload = obj;
    }

    /**
     * Same as the other constructor with the first two parameters swapped.
     */
    public ActionDispatcher2(Object obj, Action1 action1, int kind) {
        this.kind = kind;
        this.payload = obj;
        this.action = action1;
    }

    @Override
    public final void execute(Object input) {
        int i = kind;
        if (i == 0) {
            SideEffectDeviceScanner.runStartScanAction((SideEffectDeviceScanner)payload, action, input);
        } else if (i == 1) {
            DeviceInfos.stopBatteryScan((BatteryMonitor)payload, action, (Result)input);
        } else if (i == 2) {
            InfoGetter.joinExecute((InfoGetter)payload, action, (Context)input);
        } else if (i == 3) {
            InfoGetter.successSequenceFailure(action, (List)payload, (RuntimeException)input);
        } else {
            InfoGetter.subscribeResultHandler(action, (Action1)payload, (Result)input);
        }
    }
}
