/*
 * Deprecated way of watching one key and firing a boolean callback when it is pressed. Power, home
 * and recents presses arrive as broadcasts. Power is detected through screen-off; home and recents
 * through close-system-dialogs with a reason extra. Each is caught by a receiver that runs a
 * predicate on the Intent. Volume and back presses are not broadcast, so the caller must feed them
 * in through sendKeyCode. The receiver is registered in the constructor and must be released with
 * unregister.
 */
package com.renratro.diag.hardware.keys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.internal.Compat;
import com.renratro.diag.statistic.DiagLogger;

@Deprecated
class AndroidKeyHardware implements KeyHardware {

    /**
     * Name and values of the extra carried by close-system-dialogs broadcasts; the reason tells a
     * home press apart from a recents press.
     */
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_VALUE_HOME = "homekey";
    static final String SYSTEM_DIALOG_REASON_VALUE_RECENTS = "recentapps";

    @NonNull
    private final Action1<Boolean> keyAction;
    @NonNull
    private final Keys keys;

    @Nullable
    private final BroadcastReceiver receiver;
    @NonNull
    private final Context context;

    public AndroidKeyHardware(
            @NonNull Context context,
            @NonNull Keys keys,
            @NonNull Action1<Boolean> keyAction) {

        this.context = context;
        this.keyAction = keyAction;
        this.keys = keys;

        String intentAction = null;
        Function<Intent, Boolean> matcher = null;

        // Only PowerKey, HomeKey and RecentAppKey set a matcher. The other three keys leave it
        // null, so no receiver is registered for them.
        switch (keys) {
            case PowerKey:
                matcher = new AlwaysMatchFunction();
                intentAction = Intent.ACTION_SCREEN_OFF;
                break;

            case HomeKey:
                intentAction = Intent.ACTION_CLOSE_SYSTEM_DIALOGS;
                matcher = matchIntentReason(SYSTEM_DIALOG_REASON_VALUE_HOME);
                break;

            case RecentAppKey:
                intentAction = Intent.ACTION_CLOSE_SYSTEM_DIALOGS;
                matcher = matchIntentReason(SYSTEM_DIALOG_REASON_VALUE_RECENTS);
                break;
        }

        if(matcher != null) {
            // The receiver only learns that a matching broadcast arrived, so the action is always
            // executed with true.
            this.receiver = new PredicatedReceiver(matcher, new Runnable() {
                @Override
                public void run() {
                    keyAction.execute(true);
                }
            });

            Compat.registerReceiver(context, this.receiver, new IntentFilter(intentAction));
        } else {
            this.receiver = null;
        }
    }

    private Function<Intent, Boolean> matchIntentReason(String value) {
        return new ReasonMatchFunction(value);
    }

    public static Boolean alwaysMatch(Intent p1) {
        return Boolean.TRUE;
    }

    /**
     * Returns true only when the reason extra is present and equals value exactly. For example, an
     * Intent with reason homekey matches for HomeKey but not for RecentAppKey.
     */
    public static Boolean matchesReason(String value, Intent intent) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        return reason != null && reason.equals(value);
    }

    @Override
    public void sendKeyCode(int keyCode) {
        // A key code counts only if it belongs to the key this instance was built for. For
        // example, KEYCODE_VOLUME_UP is ignored when keys is VolumeDownKey, and power, home and
        // recents are never matched here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && keys == Keys.VolumeDownKey) {
            keyAction.execute(true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && keys == Keys.VolumeUpKey) {
            keyAction.execute(true);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keys == Keys.BackKey) {
            keyAction.execute(true);
        }
    }

    @Override
    public void unregister() {
        // Unregistering a receiver the Context does not hold throws IllegalArgumentException. It
        // is logged instead of propagated, so a repeated unregister does not crash the caller.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            DiagLogger.throwable(e);
        }
    }

    /**
     * BroadcastReceiver that runs onMatch only for Intents the predicate accepts.
     */
    public static class PredicatedReceiver extends BroadcastReceiver {
        private final Function<Intent, Boolean> predicate;
        private final Runnable onMatch;

        public PredicatedReceiver(Function<Intent, Boolean> predicate, Runnable onMatch) {
            this.predicate = predicate;
            this.onMatch = onMatch;
        }

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (predicate.apply(paramIntent)) {
                onMatch.run();
            }
        }
    }
}
