// Stand-in for com.google.firebase.perf.network.FirebasePerfOkHttpClient (Firebase Performance,
// not served by a registry): no tracing, the call is enqueued unchanged.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
