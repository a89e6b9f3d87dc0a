package com.renratro.diag.internal;

import compat.ReceiverRegistrar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

/** Compatibility helpers that hide SDK-version checks. */
public final class Compat {
    private Compat() {}

    /**
     * Registers an exported (publicly-reachable) receiver; on API 33+ this goes through the helper.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static Intent registerExportedReceiver(@NonNull Context ctx,
            @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        // API 33 (TIRAMISU) and above expect an explicit exported or not-exported flag, so the
        // helper picks it; older releases have no such flag and take the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ReceiverRegistrar.registerExported(ctx, receiver, filter);
        }
        // Below API 33 every receiver registered at runtime can be reached by other apps, so the
        // plain call already gives exported behaviour.
        return ctx.registerReceiver(receiver, filter);
    }

    /**
     * Registers a receiver; on API 33+ this goes through the helper, below that the plain call is used.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static Intent registerReceiver(@NonNull Context ctx, @NonNull BroadcastReceiver receiver,
            @NonNull IntentFilter filter) {
        // This method and registerExportedReceiver differ only in which helper runs on API 33+;
        // below that both make the identical plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ReceiverRegistrar.register(ctx, receiver, filter);
        }
        return ctx.registerReceiver(receiver, filter);
    }
}
