/*
 * Watches the CLOSE_SYSTEM_DIALOGS broadcast and forwards the "homekey" and "recentapps" reasons
 * to a single observer. setObserver must run first, because it creates the receiver that
 * startObserving registers and stopObserving unregisters. Before that call, both methods do
 * nothing. IllegalArgumentException from registering or unregistering is logged instead of being
 * thrown to the caller.
 */
package com.renratro.diag.engine.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renratro.diag.internal.Compat;
import com.renratro.diag.statistic.DiagLogger;

import java.util.Objects;

public class KeyPressObserver {
    private final Context mContext;
    private final IntentFilter mFilter;
    private IKeyPressedObserver mObserver;
    private KeyEventReceiver mReceiver;

    public class KeyEventReceiver extends BroadcastReceiver {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_VALUE_HOME = "homekey";
        static final String SYSTEM_DIALOG_REASON_VALUE_RECENTS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action makes requireNonNull throw NullPointerException.
            Objects.requireNonNull(action);
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String stringExtra = intent.getStringExtra("reason");
                // A missing reason or an unset observer drops the broadcast, and any reason other
                // than the two below is ignored.
                if (stringExtra != null && KeyPressObserver.this.mObserver != null) {
                    if (stringExtra.equals(SYSTEM_DIALOG_REASON_VALUE_HOME)) {
                        KeyPressObserver.this.mObserver.onHomeKeyPressed();
                    } else if (stringExtra.equals(SYSTEM_DIALOG_REASON_VALUE_RECENTS)) {
                        KeyPressObserver.this.mObserver.onRecentAppsPressed();
                    }
                }
            }
        }
    }

    public interface IKeyPressedObserver {
        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }

    public KeyPressObserver(Context context) {
        this.mContext = context;
        this.mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setObserver(IKeyPressedObserver keyPressedObserver) {
        this.mObserver = keyPressedObserver;
        // Each call builds a new receiver and drops the reference to the old one, so stopObserving
        // can only unregister the receiver made by the latest call.
        this.mReceiver = new KeyEventReceiver();
    }

    public void startObserving() {
        KeyEventReceiver keyEventReceiver = this.mReceiver;
        if (keyEventReceiver != null) {
            try {
                Compat.registerReceiver(this.mContext, keyEventReceiver, this.mFilter);
            } catch (IllegalArgumentException e) {
                DiagLogger.throwable(e);
            }
        }
    }

    public void stopObserving() {
        KeyEventReceiver keyEventReceiver = this.mReceiver;
        if (keyEventReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when stopObserving is called twice.
                this.mContext.unregisterReceiver(keyEventReceiver);
            } catch (IllegalArgumentException e) {
                DiagLogger.throwable(e);
            }
        }
    }
}
