/*
 * Defines how code switches onto a mobile data bearer. Subclasses supply prepareEnv, restore and
 * getNetwork. changeToMobileConnection stores the caller's callback and passes prepareEnv a
 * wrapper. When the subclass reports, the wrapper forwards the result to the stored callback and
 * then clears it.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;
import android.net.Network;

import com.lanretix.android.lola.client.util.LogUtil;

public abstract class MobileConnection {
    protected ConnectivityManager manager;
    private PrepareCallback prepareCallback;

    public abstract void restore();

    public abstract void prepareEnv(PrepareCallback callback);

    public abstract Network getNetwork();

    public interface PrepareCallback {
        void onFinish(boolean result);
    }

    public final void changeToMobileConnection(PrepareCallback callback) {
        LogUtil.methodStart("");
        if (callback == null) {
            throw new IllegalArgumentException("PrepareCallback must not be null");
        }

        // The callback is kept in a field, not captured, so the wrapper reads whatever callback is
        // current. After the field is cleared, a repeated onFinish from the subclass reaches
        // nobody.
        prepareCallback = callback;
        prepareEnv(new PrepareCallback() {
            @Override
            public void onFinish(boolean result) {
                LogUtil.methodStart("");
                if (getPrepareCallback() != null) {
                    getPrepareCallback().onFinish(result);
                }
                // Clearing after forwarding stops a second report from the same subclass request
                // from calling the caller again.
                clearPrepareCallback();
                LogUtil.methodEnd("");
            }
        });
        LogUtil.methodEnd("");
    }

    private PrepareCallback getPrepareCallback() {
        return prepareCallback;
    }

    private void clearPrepareCallback() {
        this.prepareCallback = null;
    }

}
