/*
 * Adapts both steps of the mobile-data check to Action1. Kind 0 starts the check from a Context,
 * and any other kind wraps the Boolean outcome as a successful Result for the stored action.
 */
package com.renratro.diag.deviceinfo.DataConnection;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;

public final class MobileDataAction implements Action1 {
    public final int kind;
    public final Action1 action;

    public MobileDataAction(final Action1 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void execute(Object t) {

        if (kind == 0) {
            MobileDataConnection.checkMobileDataConnected((Context) t, action);
        } else {
            MobileDataConnection.deliverSuccess(action, (Boolean) t);
        }
    }
}
