/*
 * Function that takes a Context and hands the stored map to one of two DeviceInfos helpers, chosen
 * by the mode fixed at construction.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.engine.util.Function;

import java.util.HashMap;

public final class HashMapContextFunction implements Function {

    public final int mode;
    public final HashMap values;

    public HashMapContextFunction(HashMap values, int mode) {
        this.mode = mode;
        this.values = values;
    }

    @Override
    public Object apply(Object context) {
        // Only mode 0 selects mapAsSuccess. Every other value, including negatives, uses
        // mapAsResult.
        switch (mode) {
            case 0:
                // The argument is cast to Context, so a non-Context input throws
                // ClassCastException in either branch.
                return DeviceInfos.mapAsSuccess(values, (Context) context);
            default:
                return DeviceInfos.mapAsResult(values, (Context) context);
        }
    }

}
