package com.renratro.diag.engine.audio;

import android.content.Context;
import android.os.Build;

import com.renratro.diag.engine.util.Action1;

import java.util.Collections;

// MT: stateless, therefore thread-safe
public abstract class EarphoneConnectionFactory {

    /**
     * Picks the earphone tracker implementation by API level.
     *
     * @param sink This action receives the device's headset state.
     */
    public static EarphoneConnection createEarphoneConnection(
            final Context context, final Action1<EarphoneState> sink) {
        // Decided from the running device's SDK level on each call: 23 and above take the safe
        // connection, older levels the legacy one.
        return Build.VERSION.SDK_INT >= 23 ?
                CompositeEarphoneTracker.safeEarphoneConnection(context, sink) :
                CompositeEarphoneTracker.legacyEarphoneConnection(context, sink);
    }

    /**
     * Convenience factory method to hand-out a listener for wired headsets
     * only.
     */
    public static EarphoneConnection createWiredEarphoneConnection(
            final Context context, final Action1<EarphoneState> sink) {
        // Built with only the wired tracker, so other earphone kinds are not reported through this
        // connection.
        return new CompositeEarphoneTracker(context, sink,
                Collections.singletonList(CompositeEarphoneTracker.wiredHeadsetTracker(context)));
    }

}
