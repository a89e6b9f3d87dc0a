/*
 * Deprecated set of watchable keys. register builds an AndroidKeyHardware that reports presses of
 * this key to the given action.
 */
package com.renratro.diag.hardware.keys;

import android.content.Context;

import com.renratro.diag.engine.util.Action1;

@Deprecated
public enum  Keys {
    VolumeUpKey,
    VolumeDownKey,
    BackKey,
    PowerKey,
    HomeKey,
    RecentAppKey;

    public KeyHardware register(Context context, Action1<Boolean> keyAction) {
        return new AndroidKeyHardware(context, this, keyAction);
    }
}
